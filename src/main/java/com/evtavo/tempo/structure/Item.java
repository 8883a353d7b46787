/*
 * Marks a type whose instances report, through isSection, whether they are a section.
 */
package com.evtavo.tempo.structure;

public interface Item {	
	public boolean isSection();
}
