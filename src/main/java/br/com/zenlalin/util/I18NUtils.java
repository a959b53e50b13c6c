/*
 * Resolves localized text from a resource bundle, choosing the locale from a language.properties
 * file in the working directory or from explicit arguments, and falling back to pt_BR when the
 * file cannot be read. The bundle and locale live in static fields shared by all helpers:
 * getBundle builds them lazily on first use, while either public createBundle replaces them and
 * also resets the JVM default locale. After each build, every key of I18N_A_M and I18N_N_Z is
 * probed and the missing ones are logged together. The lookup helpers return the key itself when
 * no entry exists, and some then strip or add colons or periods.
 */
package br.com.zenlalin.util;

import br.com.zenlalin.constantes.I18N;
import br.com.zenlalin.constantes.I18N_A_M;
import br.com.zenlalin.constantes.I18N_N_Z;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class I18NUtils {

	/**
	 * Uses I18NLogUtils' logger name, so this is the same logger that I18NLogUtils.initLogger
	 * configures, and its file and console appenders apply here.
	 */
	static Logger logger = Logger.getLogger(I18NLogUtils.class);

	// //////////////////////////////////////////////////////////////////////////
	// BUNDLE
	// //////////////////////////////////////////////////////////////////////////
	private static final String LANGUAGE_PROPERTIES = "language.properties";
	private static final String BUNDLE_PACKAGE = "br/com/zenlalin/view/i18n/i18n";
	private static final String LANGUAGE = "language";
	private static final String REGION = "region";
	private static final String VARIANT = "variant";

	private static final String BR = "BR";
	private static final String NI = "NI";
	private static final String UY = "UY";

	private static final String APP_ARGUMENT_DIGIFORT_ALARM_MONITOR = "digifort";
	static ResourceBundle bundle = null;
	/**
	 * Stays null until a bundle is built; isBR, isUY and isNI dereference it, so they need
	 * getBundle or createBundle to have run first.
	 */
	static Locale locale = null;

	public static ResourceBundle getBundle() {

		if (bundle == null) {
			createBundle();
		}
		return bundle;
	}

	private static void initLogger() {
		// Keeps a bundle rebuild from attaching the file and console appenders a second time.
		if(!I18NLogUtils.isAlive()){
			I18NLogUtils.initLogger();
		}
	}

	/**
	 * Create a bundle for properties and store the bundle instance in a static property
	 * <p>
	 * This method is called automatically the first time getString is called
	 */
	public static void createBundle() {

		final Properties properties = new Properties();

		try {
			initLogger();
			try (FileInputStream in = new FileInputStream(LANGUAGE_PROPERTIES)) {
				properties.load(in);
			}
		} catch (IOException ex) {
			// Any IO failure, including a missing file, lands here and forces the locale to pt_BR.
			logger.error("Error initializing internationalization. Setting portuguese as default language: " + I18NLogUtils.getExceptionMessage(ex));
			properties.put(LANGUAGE, "pt");
			properties.put(REGION, BR);
		}

		createBundle(properties);
	}

	/**
	 * Create a bundle for properties and store the bundle instance in a static property
	 * <p>
	 * This method can be called explicitly to overwrite the default language defined in language.properties
	 */
	public static void createBundle(final String language, final String region) {

		initLogger();
		final Properties properties = new Properties();
		properties.put(LANGUAGE, language);
		properties.put(REGION, region);
		createBundle(properties);
	}

	private static void createBundle(final Properties properties) {
		
		// When the JVM has a system property with the name in APP_ARGUMENT_DIGIFORT_ALARM_MONITOR,
		// the variant is set to that same constant, replacing any variant from the file.
		if(isRunningDigifortAlarmMonitoring()){
			properties.put(VARIANT, APP_ARGUMENT_DIGIFORT_ALARM_MONITOR);
		}
		
		// The three-argument constructor is used only when a variant is present; a properties file
		// lacking language or region passes null here, and Locale throws on null.
		locale = properties.containsKey(VARIANT) ? 
				new Locale(properties.getProperty(LANGUAGE), properties.getProperty(REGION), properties.getProperty(VARIANT)) :
				new Locale(properties.getProperty(LANGUAGE), properties.getProperty(REGION));
				
		Locale.setDefault(locale);
		// ResourceBundle searches from the most to the least specific candidate, so a variant or
		// region file needs only the keys it overrides.
		bundle = ResourceBundle.getBundle(BUNDLE_PACKAGE, locale);
		
		testBundle();
	}

	private static boolean isRunningDigifortAlarmMonitoring() {
		return System.getProperty(APP_ARGUMENT_DIGIFORT_ALARM_MONITOR) != null;
	}

	private static void testBundle() {

		List<I18N> notFound = new ArrayList<I18N>();
		for (I18N_A_M key : I18N_A_M.values()) {
			try {
				// Only presence is checked: a missing key throws, and the constant is collected
				// instead, so the build still finishes.
				bundle.getString(key.toString());
			} catch (Exception e) {
				notFound.add(key);
			}
		}
		for (I18N_N_Z key : I18N_N_Z.values()) {
			try {
				bundle.getString(key.toString());
			} catch (Exception e) {
				notFound.add(key);
			}
		}

		if (notFound.size() > 0) 
			logger.error("BUNDLE KEY(S) NOT FOUND: " + notFound);
	}

	// //////////////////////////////////////////////////////////////////////////
	// HELPER
	// //////////////////////////////////////////////////////////////////////////

	public static String getString(final I18N key) {

		return getValueFromBundle(key.toString());
	}

	public static String getStringWithColon(final I18N key) {

		final String value = getString(key); 
		
		return value == null ? null : value + ":";
	}
	
	public static String getStringWithColon(final String key) {

		final String value = getString(key); 
		
		// A null key makes getString return null, which is passed through rather than becoming
		// "null:".
		return value == null ? null : value + ":";
	}
	
	public static String getStringNoColon(final I18N key) {
		
		String s = getValueFromBundle(key.toString());
		if(s != null){
			// replaceAll removes every colon, not just a trailing one; "Hora: 10:30" becomes "Hora
			// 1030".
			return s.replaceAll(":", "");
		}
		return s;
	}
	
	public static String getStringNoColon(final String key) {
		
		String s = getValueFromBundle(key);
		if(s != null){
			return s.replaceAll(":", "");
		}
		return s;
	}
	
	public static String getStringNoEndPoint(final I18N key) {
		
		String s = getValueFromBundle(key.toString());
		if(s != null){
			// The escaped regex matches a literal period, and every one is removed; "Sr. Silva."
			// gives "Sr Silva".
			return s.replaceAll("\\.", "");
		}
		return s;
	}
	
	public static String getStringNoEndPoint(final String key) {
		
		String s = getValueFromBundle(key);
		if(s != null){
			return s.replaceAll("\\.", "");
		}
		return s;
	}
	
	public static String getStringEndingColonSpace(final I18N key) {

		String s = getValueFromBundle(key.toString());
		if(s != null){
			// Colons are stripped before a single ": " is appended, so "Nome:" and "Nome" both
			// yield "Nome: ".
			return s.replaceAll(":", "") + ": ";
		}
		return s + ": ";
	}
	
	public static String getStringEndingColonSpace(final String key) {

		String s = getValueFromBundle(key);
		if(s != null){
			return s.replaceAll(":", "") + ": ";
		}
		return s + ": ";
	}

	public static String getString(final String key) {

		return getValueFromBundle(key);
	}

	public static String getString(final I18N key, final Object... args) {

		return getString(key.toString(), args);
	}

	public static String getString(final String key, final Object... args) {

		try {
			// MessageFormat fills {0}, {1}, … from args, so "Total {0}" with 5 gives "Total 5";
			// single quotes in the text act as MessageFormat quoting.
			return MessageFormat.format(getBundle().getString(key), args);
		} catch (MissingResourceException e) {
			logger.error("Cannot find resource bundle: " + e.getKey());
		}

		// Unlike the lookups without args, a miss here is logged, and the raw key comes back
		// unformatted.
		return key;
	}

	public static Locale getLocale() {

		return locale;
	}

	public static boolean isBR() {

		return locale.getCountry().equals(BR);
	}

	public static boolean isUY() {

		return locale.getCountry().equals(UY);
	}

	public static boolean isNI() {

		return locale.getCountry().equals(NI);
	}

	public static String[] getBundleArray(final Object... keys) {

		final String[] array = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			// Each element is turned into its string key, so I18N constants and plain strings can
			// be mixed; a miss yields the key itself.
			array[i] = getString(keys[i].toString());
		}
		return array;
	}

	protected static String getValueFromBundle(final String key) {

		String s;
		
		// A null key returns early, so it neither builds the bundle nor throws.
		if(key == null) {
			return null;
		}
		
		try {
			s = getBundle().getString(key);
			if (s == null) {
				s = key;
			}
		} catch (MissingResourceException e) {
			s = key;
		}

		return s;
	}
}
