/*
 * Checks that the first bundle creation starts logging, and that a failed lookup writes exactly
 * one timestamped ERROR line to log/sigmaI18N.log, even after the bundle is created again. It also
 * checks the text I18NLogUtils builds from an exception, with and without a cause.
 */
package br.com.zenlalin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Surefire runs each test class in a JVM of its own, so logging is not set up before this class.
 */
public class I18NLogUtilsTest {

	/**
	 * Counts the log lines containing the text, and asserts that each such line has the
	 * "dd-dd-dddd hh:mm:ss - ERROR: " shape, so a badly formatted line fails the test instead of
	 * being skipped.
	 */
	private static int linesWith(final String text) throws IOException {
		int count = 0;
		for (final String line : Files.readAllLines(new File("log/sigmaI18N.log").toPath(), StandardCharsets.UTF_8)) {
			if (line.contains(text)) {
				assertTrue(line, line.matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d - ERROR: .*"));
				count++;
			}
		}
		return count;
	}

	@Test
	public void firstCallSetsLoggingUpOnce() throws IOException {
		// This only holds if nothing earlier in the same JVM has created a bundle.
		assertFalse(I18NLogUtils.isAlive());
		I18NUtils.createBundle("pt", "BR");
		assertTrue(I18NLogUtils.isAlive());

		// The nanoTime suffix makes the key unique, so lines from earlier runs that remain in the
		// same log file are not counted.
		final String first = "NO_SUCH_KEY_" + System.nanoTime();
		I18NUtils.getString(first, 7);
		assertEquals(1, linesWith("ERROR: Cannot find resource bundle: " + first));

		// Creating the bundle again must not set logging up a second time: a doubled setup would
		// write the next error twice and the count would be 2.
		I18NUtils.createBundle("pt", "BR");
		final String second = first + "_AGAIN";
		I18NUtils.getString(second, 7);
		assertEquals(1, linesWith(second));
	}

	@Test
	public void exceptionMessage() {
		// The expected layout is "class: message - causa: cause message \r\n\tStack Trace: "
		// followed by the trace; the "causa" part appears only when a cause exists.
		final String withCause = I18NLogUtils.getExceptionMessage(new IllegalStateException("outer", new RuntimeException("inner")));
		assertTrue(withCause, withCause.startsWith("java.lang.IllegalStateException: outer - causa: inner \r\n\tStack Trace: "
				+ "java.lang.IllegalStateException: outer"));
		final String plain = I18NLogUtils.getExceptionMessage(new RuntimeException("plain"));
		assertTrue(plain, plain.startsWith("java.lang.RuntimeException: plain \r\n\tStack Trace: java.lang.RuntimeException: plain"));
		assertFalse(plain, plain.contains("causa"));
	}
}
