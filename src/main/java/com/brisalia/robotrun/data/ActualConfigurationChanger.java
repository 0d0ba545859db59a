/*
 * Loads and saves an ActualConfiguration as XML through Simple's Persister and keeps the last
 * loaded or set instance in config. getDefaultActualConfig reads from a stream and importFromFile
 * from a path; both replace config and turn any failure into ErrorMessage. exportToFile reports
 * failure by returning null rather than throwing. getUpdatedActualConfig throws until a loader or
 * setActualConfiguration has supplied a config.
 */
package com.brisalia.robotrun.data;

import com.brisalia.robotrunlib.general.ErrorMessage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ActualConfigurationChanger {
	private ActualConfiguration config;
	
	public File exportToFile(String filename) {
		File xmlFile = null;
		try {            	
			Serializer serializer = new Persister();
			xmlFile = new File(filename);            	
			serializer.write(config, xmlFile);
		} catch (Exception e) {
			e.printStackTrace();
			// A null return is the only failure signal the caller gets from an export.
			xmlFile = null;
		} 
		return xmlFile;
	}

	public ActualConfiguration getDefaultActualConfig(InputStream inputStream) throws ErrorMessage {
		Serializer deserializer = new Persister();
	    // The try-with-resources closes the caller's stream whether or not the read succeeds.
	    try (InputStream stream = inputStream) {
			// If the read throws, config keeps its previous value, because the assignment never
			// happens.
			config = deserializer.read(ActualConfiguration.class, stream);
			return config;
		} catch (IOException e) {
			e.printStackTrace();
			throw new ErrorMessage("IO exception", this.getClass());
		} catch (Exception e) {
			e.printStackTrace();
			throw new ErrorMessage("Unable to load configuration", this.getClass());
		}
	}
	
	public ActualConfiguration getUpdatedActualConfig() throws ErrorMessage {
	    if (config == null)
	    	throw new ErrorMessage("Config is null", this.getClass());
	    return config;
	}

	public void importFromFile(String filename) throws ErrorMessage {
		Serializer deserializer = new Persister();
	    try {
			// On failure config is left unchanged, so an earlier loaded configuration survives a
			// bad import.
			config = deserializer.read(ActualConfiguration.class, new File(filename));
		} catch (IOException e) {
			e.printStackTrace();
			throw new ErrorMessage("IO exception", this.getClass());
		} catch (Exception e) {
			e.printStackTrace();
			throw new ErrorMessage("Unable to load database", this.getClass());
		}
	}
	
	public void setActualConfiguration(ActualConfiguration config) {
		this.config = config;
	}
}
