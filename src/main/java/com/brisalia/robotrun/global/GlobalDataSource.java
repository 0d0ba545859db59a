/*
 * Holds the one ActualConfiguration that the app shares and keeps it saved on disk. initialize
 * first tries the saved file at GlobalConstants.DATA_ACTUAL_CONFIGURATION_PATH_FILE, then the
 * bundled raw resource. It then attaches a listener that writes the whole configuration back to
 * that file on every change. GlobalConstants.initialize must run first so that the path is set.
 */
package com.brisalia.robotrun.global;

import android.content.Context;

import com.brisalia.robotrun.R;
import com.brisalia.robotrun.data.ActualConfiguration;
import com.brisalia.robotrun.data.ActualConfigurationChanger;
import com.brisalia.robotrunlib.general.ErrorMessage;

public class GlobalDataSource {
	private static ActualConfiguration actualConfiguration;

	public static ActualConfiguration getActualConfiguration() {
		return actualConfiguration;
	}
	
	/**
	 * Parses the packaged default and writes it to the app file. If parsing throws ErrorMessage,
	 * the export is skipped and the field keeps its previous value.
	 */
	public static void setDefaultActualConfiguration(Context context){
		ActualConfigurationChanger actualChanger = new ActualConfigurationChanger();
		try {
			actualConfiguration = actualChanger.getDefaultActualConfig(context.getResources().openRawResource(R.raw.actual_config));
			//Create the default file so later runs load it from disk
			
			actualChanger.exportToFile(GlobalConstants.DATA_ACTUAL_CONFIGURATION_PATH_FILE);
		} catch (ErrorMessage e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On an ErrorMessage (for example, no saved file yet) the field is left unchanged, which lets
	 * initialize fall back to the default.
	 */
	public static void setNormalActualConfiguration(){
		ActualConfigurationChanger actualChanger = new ActualConfigurationChanger();
		try {
			actualChanger.importFromFile(GlobalConstants.DATA_ACTUAL_CONFIGURATION_PATH_FILE);
			actualConfiguration =  actualChanger.getUpdatedActualConfig();
		} catch (ErrorMessage e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads only while the field is null, so a repeat call keeps the loaded instance but installs
	 * a new change listener.
	 */
	public static void initialize(Context context) {
		if (actualConfiguration == null)setNormalActualConfiguration();
		if (actualConfiguration == null)setDefaultActualConfiguration(context);
		
		actualConfiguration.setIOnChangeListener(new ActualConfiguration.IOnChangeListener() {
			
			@Override
			public void hasChanged() {
				// A new changer each time, fed the current configuration, overwrites the file with
				// its full contents.
				ActualConfigurationChanger actualChanger = new ActualConfigurationChanger();
				actualChanger.setActualConfiguration(actualConfiguration);
				actualChanger.exportToFile(GlobalConstants.DATA_ACTUAL_CONFIGURATION_PATH_FILE);
			}
		});
	}
}
