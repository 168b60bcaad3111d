/*
 * Handles clicks for the character details screen and the settings menu, choosing its behaviour
 * from the kind given at construction and casting owner and argument to the types that kind
 * expects. Kinds 0 to 2 read state from a CharacterDetailsFragment: its text-to-speech readiness,
 * a click timestamp it shares with other listeners, and its current source character. Any other
 * kind treats owner as a WordChip whose MenuAction picks an intent to start, a dialog to show or a
 * theme to apply. Most paths get their Context from the static MainActivity.instance and fail
 * through checkNotNull if no activity is registered there.
 */
package app.characters;

import app.callbacks.ResultCallback;
import app.message.CancelClickListener;
import app.message.SettingsMenuAdapter;
import app.metrics.MailSender;
import app.prefs.AppUtils;
import app.prefs.MenuAction;
import app.prefs.PreferencesStore;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calderix.sinograms.MainActivity;
import com.calderix.sinograms.R;
import com.calderix.sinograms.WordChip;
import com.calderix.sinograms.ui.characters.DrawingActivity;
import com.calderix.sinograms.ui.characters.DrawingPopupActivity;
import com.calderix.sinograms.ui.settings.MessageActivity;
import com.calderix.sinograms.ui.settings.MessagePopupActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * OnClickListener shared by several views; {@code kind} selects the action:
 *
 * kind 0 — CharacterDetailsFragment → speak the text, or ask for the audio download
 * kind 1 — CharacterDetailsFragment → open DrawingActivity for the current character
 * kind 2 — CharacterDetailsFragment → copy the character to the clipboard
 * other  — SettingsMenuAdapter      → run the action of a settings menu item
 */
public final class ActionClickListener implements View.OnClickListener {
  /**
   * Fixed at construction; 0, 1 and 2 select the fragment actions and every other value selects
   * the settings-menu branch, so owner and argument must have the types that kind expects or the
   * casts in onClick throw.
   */
  public final int    kind;
  public final Object owner;
  public final Object argument; // kind 0: String text, kind 1: FloatingActionButton, kind 2: View view, other: SettingsMenuAdapter

  public ActionClickListener(Object owner, int kind, Object argument) {
    this.kind = kind;
    this.owner = owner;
    this.argument = argument;
  }

  @Override
  public final void onClick(View v) {
    switch (kind) {
      case 0: {
        CharacterDetailsFragment kind0 = (CharacterDetailsFragment) this.owner;
        String str = (String) this.argument;
        // ttsReady decides between speaking and telling the user to download audio; if ttsReady is
        // true but the engine is null, the tap does nothing.
        if (kind0.ttsReady) {
          TextToSpeech tts = kind0.tts;
          if (tts != null) {
            // Queue mode 0 is TextToSpeech.QUEUE_FLUSH, so a new tap cuts off any speech still
            // playing.
            tts.speak(str, 0, null, "");
          }
        } else {
          View view = kind0.getView();
          String string = kind0.getString(R.string.downloadAudio);
          AppUtils.showSnackbar(view, string);
        }
        break;
      }

      case 1: {
        CharacterDetailsFragment kind1 = (CharacterDetailsFragment) this.owner;
        // elapsedTime lives on the fragment and is also written by DebouncedClickListener and
        // RemoveViewClickListener, so all these buttons share one one-second window: with
        // elapsedTime at 4500 ms, a tap at 5200 ms gives 700 and is ignored, and a tap at 5600 ms
        // gives 1100 and opens the drawing screen.
        long elapsed = SystemClock.elapsedRealtime() - kind1.elapsedTime;
        FloatingActionButton fabDraw = (FloatingActionButton) this.argument;
        if (elapsed >= 1000L) {
          // The stamp is taken before the activity starts, so a quick second tap falls inside the
          // window even if startActivity is slow.
          kind1.elapsedTime = SystemClock.elapsedRealtime();
          fabDraw.setEnabled(false);
          MainActivity activity = MainActivity.instance;
          Intrinsics.checkNotNull(activity);
          // Large screens get the popup drawing activity and other screens the full one; both
          // receive the fragment's source under the "source" extra.
          Intent intent = new Intent(activity, AppUtils.isLargeScreen() ? DrawingPopupActivity.class : DrawingActivity.class);
          intent.putExtra("source", kind1.getSource());
          kind1.startActivity(intent);
        }
        fabDraw.setEnabled(true);
        break;
      }

      case 2: {
        CharacterDetailsFragment kind2 = (CharacterDetailsFragment) this.owner;
        View view = (View) this.argument;
        Context context = MainActivity.instance;
        Intrinsics.checkNotNull(context);
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
        // Only the source's character field is copied, and the clip is labelled "character"; the
        // snackbar is anchored on the tapped view to confirm the copy.
        ClipData clipData = ClipData.newPlainText("character", kind2.getSource().character);
        Intrinsics.checkNotNull(clipboardManager);
        clipboardManager.setPrimaryClip(clipData);
        Context messageContext = MainActivity.instance;
        Intrinsics.checkNotNull(messageContext);
        String string2 = messageContext.getString(R.string.copyClipboard);
        AppUtils.showSnackbar(view, string2);
        break;
      }

      default: {
        WordChip item = (WordChip) this.owner;
        SettingsMenuAdapter adapter = (SettingsMenuAdapter) this.argument;
        MenuAction action = item.kind;
        // Only item.kind is read here. The adapter is used only by the language dialog and the
        // theme branch.
        if (action != MenuAction.RateApp) {
          // RateApp is handled by the final else. Every other action runs through this chain, and
          // an action that no branch matches does nothing. Share sends a plain-text SEND intent
          // with the store link as its body and the localized settingsShare string as its subject.
          if (action == MenuAction.ShareApp) {
            // The chooser lets the user pick the receiving app on every share, rather than using a
            // default.
            Intent intent2 = new Intent("android.intent.action.SEND");
            intent2.setType("text/plain");
            Context subjectContext = MainActivity.instance;
            Intrinsics.checkNotNull(subjectContext);
            intent2.putExtra("android.intent.extra.SUBJECT", subjectContext.getString(R.string.settingsShare));
            intent2.putExtra(
                    "android.intent.extra.TEXT",
                    "https://play.google.com/store/apps/details?id=com.calderix.sinograms");
            Context chooserContext = MainActivity.instance;
            Intrinsics.checkNotNull(chooserContext);
            chooserContext.startActivity(Intent.createChooser(intent2, "Sinograms"), null);
          } else if (action == MenuAction.VisitWebsite) {
            AppUtils.openUrl("https://www.calderix.com");
          } else if (action == MenuAction.Facebook) {
            AppUtils.openUrl("https://www.facebook.com/calderix.official");
          } else if (action == MenuAction.Instagram) {
            AppUtils.openUrl("https://www.instagram.com/calderix_official/");
          } else if (action == MenuAction.ChineseGuru) {
            // The market: scheme reaches an installed store app directly. The same flags are added
            // in every store-link branch, and the catch below runs only when nothing handles that
            // scheme.
            Uri parse = Uri.parse("market://details?id=com.calderix.chineseexpert");
            Intent intent3 = new Intent("android.intent.action.VIEW", parse);
            intent3.addFlags(1208483840);
            try {
              Context context = MainActivity.instance;
              Intrinsics.checkNotNull(context);
              context.startActivity(intent3, null);
            } catch (ActivityNotFoundException e) {
              // no store app: open the store page in the browser
              Context context = MainActivity.instance;
              Intrinsics.checkNotNull(context);
              Uri parse2 = Uri.parse(
                      "https://play.google.com/store/apps/details?id=com.calderix.chineseexpert");
              context.startActivity(new Intent("android.intent.action.VIEW", parse2), null);
            }
          } else if (action == MenuAction.KanjiKana) {
            Uri parse = Uri.parse("market://details?id=com.calderix.kanjikana");
            Intent intent4 = new Intent("android.intent.action.VIEW", parse);
            intent4.addFlags(1208483840);
            try {
              Context context = MainActivity.instance;
              Intrinsics.checkNotNull(context);
              context.startActivity(intent4, null);
            } catch (ActivityNotFoundException e) {
              // no store app: open the store page in the browser
              Context context = MainActivity.instance;
              Intrinsics.checkNotNull(context);
              Uri parse3 =
                      Uri.parse("https://play.google.com/store/apps/details?id=com.calderix.kanjikana");
              context.startActivity(new Intent("android.intent.action.VIEW", parse3), null);
            }
          } else if (action == MenuAction.SendMail) {
            Context context = MainActivity.instance;
            Intrinsics.checkNotNull(context);
            Context applicationContext = context.getApplicationContext();
            // MailSender gets the application context rather than the activity, and its outcome
            // goes to a ResultCallback. The method returns here instead of reaching the break,
            // which has the same effect.
            MailSender mailSender = new MailSender(applicationContext);
            ResultCallback resultCallback = new ResultCallback(6);
            mailSender.send(resultCallback);
            return;

          } else if (action == MenuAction.SendMessage) {
            Intent intent5;
            // Small screens open the full MessageActivity and large screens open
            // MessagePopupActivity, the same split as the drawing screen in kind 1.
            if (!AppUtils.isLargeScreen()) {
              MainActivity activity = MainActivity.instance;
              Intrinsics.checkNotNull(activity);
              intent5 = new Intent(activity, MessageActivity.class);
            } else {
              MainActivity activity = MainActivity.instance;
              Intrinsics.checkNotNull(activity);
              intent5 = new Intent(activity, MessagePopupActivity.class);
            }
            Context context = MainActivity.instance;
            Intrinsics.checkNotNull(context);
            context.startActivity(intent5);

          } else {
            // The three theme actions share the else branch below. Inside this if, only Language
            // does anything; any other action falls through without effect.
            if (action != MenuAction.ThemeSystem
                    && action != MenuAction.ThemeLight
                    && action != MenuAction.ThemeDark) {
              if (action == MenuAction.Language) {
                MainActivity activity = MainActivity.instance;
                Intrinsics.checkNotNull(activity);
                int style = R.style.MaterialAlertDialog_rounded;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, style);
                int title = R.string.settingsLanguage;
                builder.setTitle(title);
                // The white icon is used in dark mode and the black one otherwise.
                builder.setIcon(AppUtils.isDarkMode() ? R.drawable.language_white : R.drawable.language_black);
                Context systemContext = MainActivity.instance;
                Intrinsics.checkNotNull(systemContext);
                String string3 = systemContext.getString(R.string.settingsSystem);

                // Row 0 is the localized system label and the other rows are fixed native names.
                // DialogClickListener receives the position of the tapped row, so any change to
                // this array's order must be matched in how that listener maps positions to
                // languages.
                CharSequence[] languages =
                        new CharSequence[]{
                                string3,
                                "English",
                                "Français",
                                "汉语",
                                "Español",
                                "Italiano",
                                "Deutsch",
                                "Русский язык",
                                "ภาษาไทย",
                                "Tiếng Việt",
                                "한국어",
                                "हिन्दी",
                                "العربية",
                                "日本語",
                                "Bahasa Indonesia",
                                "Português"
                        };
                DialogClickListener listener = new DialogClickListener(2, adapter);
                builder.setItems(languages, listener);
                MainActivity closeActivity = MainActivity.instance;
                Intrinsics.checkNotNull(closeActivity);
                String close = closeActivity.getResources().getString(R.string.close);
                CancelClickListener cancelListener = new CancelClickListener();
                // The negative button only dismisses, through CancelClickListener. Tapping a row
                // also closes the dialog, as AlertDialog item lists do.
                builder.setNegativeButton(close, cancelListener);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // The title view is looked up after show(), once the dialog's layout exists; if it
                // is not found, the title keeps the dialog theme's colour.
                TextView titleView = alertDialog.findViewById(androidx.appcompat.R.id.alertTitle);
                if (titleView != null) {
                  MainActivity colorActivity = MainActivity.instance;
                  Intrinsics.checkNotNull(colorActivity);
                  titleView.setTextColor(ContextCompat.getColor(colorActivity, R.color.menuItem));
                }
              }
            } else {
              PreferencesStore prefs = PreferencesStore.instance;
              // 0 follows the system, 1 is light, 2 is dark
              int themeMode = 0;
              // Ordinal 4 maps to mode 1 and ordinal 5 to mode 2, while every other ordinal,
              // including 3, keeps 0. The mapping therefore depends on the declaration order of
              // MenuAction.
              int ordinal = action.ordinal();
              if (ordinal != 3) {
                if (ordinal != 4) {
                  if (ordinal == 5) {
                    themeMode = 2;
                  }
                } else {
                  themeMode = 1;
                }
              }
              prefs.settingsTheme = themeMode;
              // Saving comes before applying, so the chosen mode is already stored even if
              // setDefaultNightMode recreates activities at once.
              prefs.save();
              Intrinsics.checkNotNull(MainActivity.instance);
              int nightMode = prefs.settingsTheme;
              // The stored value is read back and turned into AppCompatDelegate modes: 1 becomes
              // MODE_NIGHT_NO (1), 2 or more becomes MODE_NIGHT_YES (2), and 0 or less becomes
              // MODE_NIGHT_FOLLOW_SYSTEM (-1).
              if (nightMode > 0) {
                if (nightMode == 1) {
                  AppCompatDelegate.setDefaultNightMode(1);
                } else {
                  AppCompatDelegate.setDefaultNightMode(2);
                }
              } else {
                AppCompatDelegate.setDefaultNightMode(-1);
              }
              // Rebuilding the rows moves the tick to the chosen theme.
              adapter.fragment.buildItems();
            }
          }
        } else {
          // RateApp opens this app's own store page, trying the store app first like the other
          // store links.
          Uri parse = Uri.parse("market://details?id=com.calderix.sinograms");
          Intent intent = new Intent("android.intent.action.VIEW", parse);
          intent.addFlags(1208483840);
          try {
            Context context = MainActivity.instance;
            Intrinsics.checkNotNull(context);
            context.startActivity(intent, null);
          } catch (ActivityNotFoundException e) {
            // no store app: open the store page in the browser
            Context context2 = MainActivity.instance;
            Intrinsics.checkNotNull(context2);
            Uri parse2 = Uri.parse(
                    "https://play.google.com/store/apps/details?id=com.calderix.sinograms");
            context2.startActivity(new Intent("android.intent.action.VIEW", parse2), null);
          }
        }
        break;
      }
    }
  }
}
