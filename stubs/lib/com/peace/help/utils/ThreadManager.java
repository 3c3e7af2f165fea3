// Stand-in for the com.peace.help helper library (no package of it exists): the app only makes
// sure the shared instance exists at start and calls nothing on it.
package com.peace.help.utils;

public class ThreadManager {
    private static ThreadManager instance;

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }
}
