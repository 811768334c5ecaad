/*
 * Finds the ExifTag for a tag-name string; an unknown name yields null.
 */
package com.torvavio;

public final class TagLookup {

	public final ExifTag findTag(String tagName) {
		return (ExifTag) ExifTag.getTagsByName().get(tagName);
	}
}
