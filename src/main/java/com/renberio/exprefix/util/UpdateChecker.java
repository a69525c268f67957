package com.renberio.exprefix.util;

import com.renberio.exprefix.Storage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UpdateChecker {

	/**
	 * The first line the website answers is the newest version. Without a website nothing is checked.
	 */
	public static void check(String version, String website){
		if(website == null) return;
		try(BufferedReader in = new BufferedReader(new InputStreamReader(new URL(website).openStream(), StandardCharsets.UTF_8))){
			String newest = in.readLine();
			if(newest != null && !newest.trim().equals(version))
				Storage.logRaw("New version " + newest.trim() + " found, this is " + version + ": " + website);
		} catch (IOException e) {
			Storage.exception(e.getMessage());
		}
	}

}
