/*
 * Stand-in for Google Play services' map fragment (not served by Maven Central): a support-v4
 * Fragment whose view is the plain map of its GoogleMap.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map = new GoogleMap(getActivity());
		return map.view;
	}

	/** The map, once the fragment's view is made. */
	public GoogleMap getMap() {
		return map;
	}
}
