/*
 * Replaces InputMethodManager.isActive() under Robolectric so it always returns true, letting code
 * that checks it before showing or hiding the soft keyboard go on in tests.
 */
package com.lanmerix.ew5s.mi;

import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/** The host's input method answers inactive; a device's is active while an editor can take input. */
@Implements(InputMethodManager.class)
public class ActiveInputMethodManager extends ShadowInputMethodManager {
    @Implementation
    @Override
    protected boolean isActive() {
        return true;
    }
}
