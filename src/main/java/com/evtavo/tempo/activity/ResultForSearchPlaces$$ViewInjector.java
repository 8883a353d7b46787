/*
 * Binds the view with id start from the inflated layout into the activity's starting field on
 * inject, failing if it is missing or of the wrong type, and clears that field again on reset.
 */
package com.evtavo.tempo.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.ButterKnife;

import com.evtavo.tempo.R;

public class ResultForSearchPlaces$$ViewInjector<T extends com.evtavo.tempo.activity.ResultForSearchPlaces> implements ButterKnife.Injector<T>{
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.start, "field 'starting'");
    target.starting = finder.castView(view, R.id.start, "field 'starting'");
  }

  @Override public void reset(T target) {
    target.starting = null;
  }
}
