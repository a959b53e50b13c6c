/*
 * Command-line demo that builds the bundle from an optional leading language and region, then
 * prints the locale and the text of every remaining argument.
 */
package br.com.zenlalin.example;

import br.com.zenlalin.util.I18NUtils;

/**
 * Example of a calling program: arguments are [language region] KEY...
 * <p>
 * Given a language and a region, it creates the bundle for them; otherwise I18NUtils reads
 * language.properties from the working directory. Then it prints the locale and each key's text.
 */
public class I18NExample {

	public static void main(final String[] args) {

		int first = 0;
		// The lowercase check tells a language from a key: "pt BR ABOUT" sets first to 2 and
		// prints ABOUT only, while "ABOUT" alone fails the match, uses the default bundle and
		// prints from index 0.
		if (args.length >= 2 && args[0].matches("[a-z]{2,3}")) {
			I18NUtils.createBundle(args[0], args[1]);
			first = 2;
		} else {
			I18NUtils.createBundle();
		}

		System.out.println("Locale: " + I18NUtils.getLocale());
		for (int i = first; i < args.length; i++) {
			System.out.println(args[i] + " = " + I18NUtils.getString(args[i]));
		}
	}
}
