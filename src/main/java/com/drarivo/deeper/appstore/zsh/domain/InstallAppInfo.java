package com.drarivo.deeper.appstore.zsh.domain;

/**
 * Version and sizes are stored as unparsed strings.
 */
public class InstallAppInfo {

	public String identifier;// (Bundle identifier)
	public String name;
	// Bundle version
	public String version;
	// Static size
	public String bundleSize;
	// Dynamic size
	public String dynamicSize;

}
