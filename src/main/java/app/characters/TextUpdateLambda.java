/*
 * Receives one translated string and folds it into a running text shared with other callbacks
 * through Kotlin Ref holders. accVar holds the accumulated text and wordVar the word being
 * replaced, so each call builds on whatever earlier calls wrote into accVar. After substitution
 * and cleanup, the text may be shown in textView, and each resulting version is appended to the
 * fragment's characterViews list for that view. The kinds differ only in the preference test made
 * before display.
 */
package app.characters;

import app.prefs.AppUtils;
import app.prefs.PreferencesStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Callback for a translated text: puts the result in place of wordVar inside accVar, cleans the
 * text, shows it in textView when automatic translation is on, and records it for textView in
 * the fragment's characterViews.
 *
 * kind 1 shows the text whenever automatic translation is on; the other kinds also read the
 * translation definition setting.
 */
public final class TextUpdateLambda
    extends Lambda<Unit>
    implements Function1<String, Unit> {
  public final int                     kind;
  public final TextView textView;
  public final Ref.ObjectRef wordVar;
  public final Ref.ObjectRef accVar;
  public final CharacterDetailsFragment fragment;

  public TextUpdateLambda(
      Ref.ObjectRef accVar,
      Ref.ObjectRef wordVar,
      TextView textView,
      CharacterDetailsFragment fragment,
      int kind) {
    // super(1) declares the Kotlin function arity, matching the single String parameter of invoke.
    super(1);
    this.kind = kind;
    this.accVar = accVar;
    this.wordVar = wordVar;
    this.textView = textView;
    this.fragment = fragment;
  }

  @Override public final Unit invoke(String result) {
    Unit unit = Unit.INSTANCE;
    CharacterDetailsFragment fragment = this.fragment;
    TextView textView = this.textView;
    Ref.ObjectRef wordVar = this.wordVar;
    Ref.ObjectRef accVar = this.accVar;

    switch (kind) {
      case 0: {
        String str = (String) result;
        // put the result in place of the word, then collapse doubled separators
        String text = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(AppUtils.cleanLocalizedText(
                StringsKt.replace((String) accVar.element, (String) wordVar.element, str, false)),
                ",,", ",", false), ";;", ";", false), "，，", "，", false), "//", "/", false), "/ /", "/", false);
        // Kotlin replace swaps every occurrence, case-sensitively, and each collapse runs once
        // from left to right. With accVar "x: W,,, y//z", wordVar "W" and result "w", the text
        // becomes "x: w,, y/z" if cleanLocalizedText keeps it unchanged, because three commas only
        // shrink to two. Writing it back lets the next callback sharing this Ref replace its own
        // word in the updated text.
        accVar.element = text;
        PreferencesStore prefs = PreferencesStore.instance;
        boolean isAutoTranslation = prefs.detailsAutomaticTranslation;
        if (isAutoTranslation && (isAutoTranslation || prefs.detailsShowTranslationDefinition)) {
          textView.setText(AppUtils.fromHtml(text));
        }

        // The first result for a view creates a one-element mutable list, and later results append
        // to it, so the list keeps every version in arrival order. Two callbacks sharing accVar on
        // one view leave two entries, the second carrying both substitutions.
        boolean known = fragment.characterViews.containsKey(textView);
        LinkedHashMap characterViews = fragment.characterViews;
        if (!known) {
          characterViews.put(textView, CollectionsKt.mutableListOf(new String[]{(String) accVar.element}));
        } else {
          List list = (List) characterViews.get(textView);
          if (list != null) {
            list.add(accVar.element);
          }
        }

        return unit;
      }

      case 1: {
        String str = (String) result;
        // put the result in place of the word, then collapse doubled separators
        String text = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(AppUtils.cleanLocalizedText(
                StringsKt.replace((String) accVar.element, (String) wordVar.element, str, false)),
                ",,", ",", false), ";;", ";", false), "，，", "，", false), "//", "/", false), "/ /", "/", false);
        accVar.element = text;
        // Kind 1 checks only detailsAutomaticTranslation before displaying the text.
        if (PreferencesStore.instance.detailsAutomaticTranslation) {
          textView.setText(AppUtils.fromHtml(text));
        }

        boolean known = fragment.characterViews.containsKey(textView);
        LinkedHashMap characterViews = fragment.characterViews;
        if (!known) {
          characterViews.put(textView, CollectionsKt.mutableListOf(new String[]{(String) accVar.element}));
        } else {
          List list = (List) characterViews.get(textView);
          if (list != null) {
            list.add(accVar.element);
          }
        }

        return unit;
      }

      case 2:
      default: {
        String str = (String) result;
        // put the result in place of the word, then collapse doubled separators
        String text = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(AppUtils.cleanLocalizedText(
                StringsKt.replace((String) accVar.element, (String) wordVar.element, str, false)),
                ",,", ",", false), ";;", ";", false), "，，", "，", false), "//", "/", false), "/ /", "/", false);
        // Case 2 and any unlisted kind run the same body as kind 0.
        accVar.element = text;
        PreferencesStore prefs = PreferencesStore.instance;
        boolean isAutoTranslation = prefs.detailsAutomaticTranslation;
        if (isAutoTranslation && (isAutoTranslation || prefs.detailsShowTranslationDefinition)) {
          textView.setText(AppUtils.fromHtml(text));
        }

        boolean known = fragment.characterViews.containsKey(textView);
        LinkedHashMap characterViews = fragment.characterViews;
        if (!known) {
          characterViews.put(textView, CollectionsKt.mutableListOf(new String[]{(String) accVar.element}));
        } else {
          List list = (List) characterViews.get(textView);
          if (list != null) {
            list.add(accVar.element);
          }
        }

        return unit;
      }
    }
  }
}
