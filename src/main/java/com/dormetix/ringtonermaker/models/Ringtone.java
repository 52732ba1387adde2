/*
 * Immutable audio entry: a title (also its toString, which list adapters display), a file path,
 * and the content URI of its media store row.
 */
package com.dormetix.ringtonermaker.models;

import android.net.Uri;

public class Ringtone {
	private final String title;
	private final String path;
	private final Uri uri;

	public Ringtone(String title, String path, Uri uri) {
		this.title = title;
		this.path = path;
		this.uri = uri;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public Uri getUri() {
		return uri;
	}

	@Override
	public String toString() {
		return title;
	}
}
