/*
 * Process-wide list of recently launched apps stored as ShortcutInfo entries, newest last, with no
 * repeated class name and at most eight entries. Each add also sets dirty.
 */
package ru.talvenix.direct.free;

import java.util.ArrayList;

public final class RecentsHistory {

    private static RecentsHistory instance = null;
    
    public ArrayList entries = new ArrayList();
    boolean dirty = false;
    
    protected RecentsHistory() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized RecentsHistory getInstance() {
    	if (instance == null)
    		instance = new RecentsHistory();
    	return instance;
    }
    
    final void add(String title, String packageName, String className) {
    	if(entries == null) {
    		entries = new ArrayList(4);
    		entries.clear();
    	}
    	
    	ShortcutInfo entry = new ShortcutInfo(0,0,title,className,packageName);

    	entries.add( entry );
    	dirty = true;
    	
    	// Make sure we don't have the same app twice in the list
    	for(int i = 0; i < (entries.size()-1); i++) {
    		ShortcutInfo existing = (ShortcutInfo) entries.get(i);
    		if(existing.className.equals(className)) {
    			entries.remove(i);
    			break;
    		}
    	}
    	
    	// Limit the list to 8 entries
    	if(entries.size() > 8)
    		entries.remove(0);
    }

    final ArrayList getEntries() {
    	return entries;
    }
}
