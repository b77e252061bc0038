package com.ralletix.blebracelet.view;

import android.support.v4.app.Fragment;

/**
 * The fragment type of the right frame.
 */
public class RightFragment extends Fragment {
}
