/*
 * Binds the three view fields of an audio row holder to views found by id in the inflated row, and
 * clears them again. The constructor fails if a view is missing or of the wrong type; unbind nulls
 * all three fields.
 */
package com.solletra.claptofind.adapter;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solletra.claptofind.R;

public class AudioItemAdapter$AudioItemViewHolder_ViewBinding implements Unbinder {
  private AudioItemAdapter.AudioItemViewHolder target;

  public AudioItemAdapter$AudioItemViewHolder_ViewBinding(AudioItemAdapter.AudioItemViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'radioButton'", AppCompatRadioButton.class);
  }

  @Override
  public void unbind() {
    AudioItemAdapter.AudioItemViewHolder target = this.target;
    // Unbinding is allowed once; the first call clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.radioButton = null;
  }
}
