/*
 * Empty Fragment base, the type of fragment that the main business service creates and returns.
 */
package com.syvetor.basis.base.fragment;

import androidx.fragment.app.Fragment;

public abstract class LayoutBaseFragment extends Fragment {
}
