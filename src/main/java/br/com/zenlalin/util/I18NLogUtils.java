/*
 * Sets up a log4j logger at INFO that writes each event as a dated pattern line both to a daily
 * rolling file under ./log and to the console, and turns a throwable into one string holding its
 * class, message, cause message and stack trace. initLogger must run before isAlive can report
 * true, and callers check isAlive first so the appenders are not added twice.
 */
package br.com.zenlalin.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Appender;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class I18NLogUtils {

	static Logger logger = Logger.getLogger(I18NLogUtils.class);

	public static void initLogger() {
		try {
			BasicConfigurator.configure();
			logger.setLevel(Level.INFO);
			// Additivity off keeps events from also reaching the root console appender that
			// BasicConfigurator just added, so each event prints once per appender attached here.
			logger.setAdditivity(false);

			final PatternLayout layout = new PatternLayout("%d{dd-MM-yyyy HH:mm:ss} - %p: %m%n");
			final Appender fileAppender = new DailyRollingFileAppender(layout, "./log/sigmaI18N.log", "'.'yyyy-MM-dd");
			final Appender consoleAppender = new ConsoleAppender(layout);

			logger.addAppender(fileAppender);
			logger.addAppender(consoleAppender);
		} catch (IOException e) {
			System.out.println("N\u00e3o foi poss\u00edvel inicializer o log (i18n).");
		}
	}

	public static boolean isAlive() {
		// initLogger sets this logger's own level to INFO (getLevel ignores the inherited one), so
		// this serves as the sign that the appenders were already added.
		return Level.INFO.equals(logger.getLevel());
	}

	public static String getExceptionMessage(final Throwable e) {
		String exception = e.getClass().getName() + ": ";
		if (e.getMessage() != null) {
			exception = exception + e.getMessage();
		}
		// Only the cause's message is added, not its class; a cause with no message yields " -
		// causa: null".
		if (e.getCause() != null) {
			exception = exception + " - causa: " + e.getCause().getMessage();
		}
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		exception = exception + " \r\n\tStack Trace: " + sw.toString();
		return exception;
	}
}
