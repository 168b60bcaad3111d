package app.prefs

import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.nl.translate.Translator

/**
 * Runs once the translation model is on the device: translates [source], hands the result to
 * [onResult], then closes [translator]. A failed translation only closes it.
 */
class SectionListener(
    val translator: Translator,
    val onResult: (String?) -> Unit,
    val source: String,
) : OnSuccessListener<Void?> {
    override fun onSuccess(result: Void?) {
        translator.translate(source)
            .addOnSuccessListener { translated ->
                onResult(translated)
                translator.close()
            }
            .addOnFailureListener { translator.close() }
    }
}
