package com.WeltaRen;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

/** Logs in to the platform stand-in, or points it at a copy of stubs/platform.txt that a test changes. */
class TestPlatform {
	static void Login(String user, String password) {
		System.clearProperty("platform.file");
		StreamData.playerclient.Login("", user, password);
		CommonData.GetDataFromServer(StreamData.playerclient);
	}

	static File Copy() throws IOException {
		File file = File.createTempFile("platform", ".txt");
		file.deleteOnExit();
		Files.copy(Paths.get("stubs/platform.txt"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("platform.file", file.getPath());
		return file;
	}

	static void Append(File file, String line) throws IOException {
		Files.write(file.toPath(), (line + "\n").getBytes(), StandardOpenOption.APPEND);
	}
}
