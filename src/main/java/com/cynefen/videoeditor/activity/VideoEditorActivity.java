/*
 * Declares an empty class with no fields, methods or explicit supertype.
 */
package com.cynefen.videoeditor.activity;

public class VideoEditorActivity {
}
