// Stand-in for the StatedFragment library (not served): a support Fragment, the base of
// BaseSaveFragment; nothing in the app calls its own members.
package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app;

import android.support.v4.app.Fragment;

public class StatedFragment extends Fragment {
}
