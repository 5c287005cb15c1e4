/*
 * Reuses FileWidgetSetup's whole flow, overriding only the preferences file name and the widget
 * class that receives the update.
 */
package com.evrorex.files.manager;

/**
 * Sets up one FolderWidget as FileWidgetSetup does, with a folder for its path, in the
 * "FolderWidgets" preferences.
 */
public class FolderWidgetSetup extends FileWidgetSetup {

	@Override
	String preferences() {
		return "FolderWidgets";
	}

	@Override
	Class<?> provider() {
		return FolderWidget.class;
	}
}
