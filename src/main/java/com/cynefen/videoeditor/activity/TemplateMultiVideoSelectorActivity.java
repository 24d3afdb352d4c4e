package com.cynefen.videoeditor.activity;

/**
 * Empty class body; nothing in this file defines behaviour.
 */
public class TemplateMultiVideoSelectorActivity {
}
