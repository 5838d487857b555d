/*
 * Binds the settings screen's views into a SettingsFragment and sends eight clickable views to its
 * single onClick(View), which receives the pressed view itself. The constructor looks each id up
 * in the inflated source. It stores the view in a fragment field, in a private field of its own,
 * or in both, and attaches a debouncing listener. unbind reverses this by nulling the fragment's
 * fields and detaching every listener it set. An instance can be unbound only once.
 */
package com.dorbevex.coinmarketcapp.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevex.coinmarketcapp.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * These private fields exist only so unbind can detach the listeners; the six buttons without a
   * fragment field are held nowhere else.
   */
  private View viewTxtCurrency;

  private View viewTxtLanguage;

  private View viewBtnAlerts;

  private View viewBtnPrivacyPolicy;

  private View viewBtnGprd;

  private View viewBtnShare;

  private View viewBtnRateApp;

  private View viewBtnFeedback;

  /**
   * Every lookup is required: a missing id or a view of the wrong class makes construction fail
   * with the quoted description, so the layout must hold all eleven ids.
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // This view is both the txtCurrency field and a click source, so it is found once, cast, and
    // also kept for unbind.
    view = Utils.findRequiredView(source, R.id.settings_txtCurrency, "field 'txtCurrency' and method 'onClick'");
    target.txtCurrency = Utils.castView(view, R.id.settings_txtCurrency, "field 'txtCurrency'", TextView.class);
    viewTxtCurrency = view;
    // Each listener passes on the view that was pressed, so the fragment's one onClick can tell
    // the eight sources apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_txtLanguage, "field 'txtLanguage' and method 'onClick'");
    target.txtLanguage = Utils.castView(view, R.id.settings_txtLanguage, "field 'txtLanguage'", TextView.class);
    viewTxtLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views get fields but no listener, so unbind only nulls them.
    target.switchRemoveAds = Utils.findRequiredViewAsType(source, R.id.settings_switchRemoveAds, "field 'switchRemoveAds'", SwitchCompat.class);
    target.imgArrowCurrency = Utils.findRequiredViewAsType(source, R.id.settings_imgArrowCurrency, "field 'imgArrowCurrency'", ImageView.class);
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.settings_txtVersion, "field 'txtVersion'", TextView.class);
    // From here on the views are click-only: the description names just the method, and no
    // fragment field is set.
    view = Utils.findRequiredView(source, R.id.settings_btnAlerts, "method 'onClick'");
    viewBtnAlerts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btnPrivacyPolicy, "method 'onClick'");
    viewBtnPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btnGprd, "method 'onClick'");
    viewBtnGprd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btnShare, "method 'onClick'");
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btnRateApp, "method 'onClick'");
    viewBtnRateApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_btnFeedback, "method 'onClick'");
    viewBtnFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing target before anything else makes a second call fail at the null check instead of
   * touching the fragment again.
   */
  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references to the bound views.
    target.txtCurrency = null;
    target.txtLanguage = null;
    target.switchRemoveAds = null;
    target.imgArrowCurrency = null;
    target.txtVersion = null;

    // Detaching each listener drops the anonymous class's reference to the fragment, which the
    // view would otherwise keep.
    viewTxtCurrency.setOnClickListener(null);
    viewTxtCurrency = null;
    viewTxtLanguage.setOnClickListener(null);
    viewTxtLanguage = null;
    viewBtnAlerts.setOnClickListener(null);
    viewBtnAlerts = null;
    viewBtnPrivacyPolicy.setOnClickListener(null);
    viewBtnPrivacyPolicy = null;
    viewBtnGprd.setOnClickListener(null);
    viewBtnGprd = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBtnRateApp.setOnClickListener(null);
    viewBtnRateApp = null;
    viewBtnFeedback.setOnClickListener(null);
    viewBtnFeedback = null;
  }
}
