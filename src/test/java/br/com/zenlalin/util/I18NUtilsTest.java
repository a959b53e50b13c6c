/*
 * Exercises the static I18NUtils lookups against the pt BR bundle. The tests cover key coverage
 * for both constant enums, fallback to the key, colon and period shaping, placeholder filling and
 * arrays. They also cover switching language and region, reading language.properties from the
 * working directory and the digifort variant.
 */
package br.com.zenlalin.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.zenlalin.constantes.I18N;
import br.com.zenlalin.constantes.I18N_A_M;
import br.com.zenlalin.constantes.I18N_N_Z;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Before;
import org.junit.Test;

public class I18NUtilsTest {

	/**
	 * Locale state is static and several tests switch it, so every test starts again from pt BR.
	 */
	@Before
	public void brazilianBundle() {
		I18NUtils.createBundle("pt", "BR");
	}

	@Test
	public void everyConstantHasATextInTheBundle() {
		// Both enums implement I18N, so the two halves of the constants are checked as one list.
		final List<I18N> keys = new ArrayList<I18N>(Arrays.asList(I18N_A_M.values()));
		keys.addAll(Arrays.asList(I18N_N_Z.values()));
		final ResourceBundle bundle = I18NUtils.getBundle();
		for (final I18N key : keys) {
			assertTrue(key.toString(), bundle.containsKey(key.toString()));
			assertFalse(key.toString(), bundle.getString(key.toString()).trim().isEmpty());
		}
	}

	@Test
	public void lookupGivesTheBundleTextOrTheKey() {
		assertEquals("About", I18NUtils.getString(I18N_A_M.ABOUT));
		// Lookups by enum and by plain string name reach the same bundle, and the key spelling
		// "ACESS_DENIED" is used as it stands.
		assertEquals("Access denied", I18NUtils.getString("ACESS_DENIED"));
		// A missing key comes back unchanged, and a null key gives null.
		assertEquals("NO_SUCH_KEY", I18NUtils.getString("NO_SUCH_KEY"));
		assertNull(I18NUtils.getString((String) null));
	}

	@Test
	public void shapingCalls() {
		assertEquals("About:", I18NUtils.getStringWithColon(I18N_A_M.ABOUT));
		assertEquals("About:", I18NUtils.getStringWithColon("ABOUT"));
		assertEquals("Account", I18NUtils.getStringNoColon(I18N_A_M.ACCOUNT_COLON));
		assertEquals("Account", I18NUtils.getStringNoColon("ACCOUNT_COLON"));
		assertEquals("St", I18NUtils.getStringNoEndPoint(I18N_N_Z.STREET_ABBREVIATION));
		assertEquals("St", I18NUtils.getStringNoEndPoint("STREET_ABBREVIATION"));
		// "Account: " results from both ACCOUNT_COLON and ACCOUNT, so the text ends in exactly one
		// colon and a space whether or not the bundle text already had a colon.
		assertEquals("Account: ", I18NUtils.getStringEndingColonSpace(I18N_A_M.ACCOUNT_COLON));
		assertEquals("Account: ", I18NUtils.getStringEndingColonSpace("ACCOUNT"));
		assertNull(I18NUtils.getStringNoColon((String) null));
		assertNull(I18NUtils.getStringNoEndPoint((String) null));
	}

	@Test
	public void argumentsFillThePlaceholders() {
		// Arguments fill the placeholders in order, and a missing key is returned as is, without
		// formatting.
		assertEquals("3 service orders found", I18NUtils.getString(I18N_N_Z.SERVICE_ORDERS_FOUND, 3));
		assertEquals("Found 2 accounts with code 0001", I18NUtils.getString("FOUND_X_ACCOUNTS_WITH_CODE", 2, "0001"));
		assertEquals("NO_SUCH_KEY", I18NUtils.getString("NO_SUCH_KEY", 1));
	}

	@Test
	public void bundleArray() {
		// Enum and string keys can be mixed, and each element resolves like getString, keeping a
		// missing key as its own text.
		assertArrayEquals(new String[] { "About", "Account", "NO_SUCH_KEY" },
				I18NUtils.getBundleArray(I18N_A_M.ABOUT, "ACCOUNT", "NO_SUCH_KEY"));
	}

	@Test
	public void languageAndRegionSwitchTheLocale() {
		assertTrue(I18NUtils.isBR());
		// isUY, isBR and isNI follow the region of the last createBundle call.
		I18NUtils.createBundle("es", "UY");
		assertEquals(new Locale("es", "UY"), I18NUtils.getLocale());
		assertTrue(I18NUtils.isUY());
		assertFalse(I18NUtils.isBR());
		I18NUtils.createBundle("es", "NI");
		assertTrue(I18NUtils.isNI());
		// The es NI bundle still yields "About" for ABOUT.
		assertEquals("About", I18NUtils.getString(I18N_A_M.ABOUT));
	}

	@Test
	public void languagePropertiesIsReadFromTheWorkingDirectory() throws IOException {
		// The file must sit in the working directory; it is deleted in finally so later tests and
		// the second check see no file.
		final File file = new File("language.properties");
		try {
			final Writer writer = new FileWriter(file);
			writer.write("language=es\nregion=UY\n");
			writer.close();
			I18NUtils.createBundle();
			assertEquals(new Locale("es", "UY"), I18NUtils.getLocale());
		} finally {
			file.delete();
		}
		// With no language.properties, createBundle() falls back to pt BR.
		I18NUtils.createBundle();
		assertEquals(new Locale("pt", "BR"), I18NUtils.getLocale());
	}

	@Test
	public void digifortAddsTheVariant() {
		// Only the presence of the property matters: even an empty value adds the "digifort"
		// variant to the locale, and clearing it in finally keeps later tests on the plain locale.
		System.setProperty("digifort", "");
		try {
			I18NUtils.createBundle("pt", "BR");
			assertEquals(new Locale("pt", "BR", "digifort"), I18NUtils.getLocale());
			assertEquals("About", I18NUtils.getString(I18N_A_M.ABOUT));
		} finally {
			System.clearProperty("digifort");
		}
	}
}
