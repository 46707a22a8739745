/*
 * Clears or saves the output of external commands and reports each outcome to the given Context
 * with a long Toast. Clear only launches a command and does not wait for it. Save runs a command,
 * collects all of its standard output, and writes it to a file whose path depends on the API level
 * and the package name, then shows that path. Write failures and earlier failures are caught
 * separately; each is shown in a Toast and has its stack trace printed.
 */
package com.lannevik.vip;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.github.megatronking.stringfog.xor.StringFogImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class Logcat
{
	public static void Clear (Context context) {
		try
		{
			// The process is started but neither read nor waited on. The success Toast therefore
			// means only that the command launched, not that it finished.
			Runtime.getRuntime().exec(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt("")))));
			
			Toast.makeText(context, StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt("")))), Toast.LENGTH_LONG).show();

		} catch (IOException io) {
			Toast.makeText(context, StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt("")))), Toast.LENGTH_LONG).show();
			io.printStackTrace ();
		}
	}

	public static void Save (Context context) {
		try {
			Process process = Runtime.getRuntime().exec(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt("")))));

			BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(process.getInputStream()));

			StringBuilder log = new StringBuilder();

			String line = "";
			
			// readLine strips line endings, so "\n" is appended to keep one line per entry. The
			// loop blocks until the command closes its output, so Save does not return before
			// then.
			while ((line = bufferedReader.readLine()) != null)
				log.append(line + "\n");
			bufferedReader.close();
			// The process is destroyed only after its output has been fully read and the reader
			// closed.
			process.destroy();
			
			long time = System.currentTimeMillis () / 1000;

			// From API 30 (R) the directory is a fixed path. Below that, a suffix is appended to
			// the app's external files directory. logFilesPath is a second File with the same
			// path.
			File logFile = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new File(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt("")))))	: new File(new StringBuffer().append(context.getExternalFilesDir(null)).append(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt("")))))	.toString()),
					logFilesPath = new File(String.valueOf(logFile));
			
			// Creates any missing directories of that path. If this fails, the problem shows up as
			// an IOException from createNewFile or the writer, which is caught below.
			logFilesPath.mkdirs();

			// The path is the directory, then a string, then the package name, then another
			// string.
			File fileSave = new File(new StringBuffer().append(new StringBuffer().append( new StringBuffer().append(logFile).append(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt("")))))
			.toString()).append(context.getPackageName()).toString()).append(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt("")))))	.toString());
			
			// createNewFile leaves an existing file in place. The FileWriter below then truncates
			// it, so each save replaces the previous log.
			fileSave.createNewFile();
			
			try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(fileSave))) {
				
				bufferedWriter.append(log.toString());
				
				bufferedWriter.newLine();
				
				// Closing here flushes the data before the Toasts report success.
				// Try-with-resources closes it again, which BufferedWriter allows.
				bufferedWriter.close();

				Toast.makeText(context, new StringBuffer().append(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt("")))))
				   .append(fileSave.toString()).toString(), Toast.LENGTH_LONG)	.show();

				Toast.makeText(context, new StringBuffer().append(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt("")))))
					.append(fileSave.toString()).toString(), Toast.LENGTH_LONG).show();

			} catch (IOException io) {
				// Only write failures reach this catch and show the exception message. Failures in
				// exec, reading or createNewFile go to the outer catch.
				Toast.makeText(context, new StringBuffer().append(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt("")))))
				   .append(io.getLocalizedMessage()).toString(), Toast.LENGTH_LONG).show();

				io.printStackTrace();
			}
			
		} catch (IOException io) {
			// The outer catch puts the full stack trace text into the Toast.
			Toast.makeText(context, new StringBuffer().append(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt("")))))
			   .append(Log.getStackTraceString (io)).toString(), Toast.LENGTH_LONG).show();

			io.printStackTrace();
		}
	}
}
