package listeners

import androidx.appcompat.widget.SearchView
import app.prefs.PreferencesStore
import com.calderix.sinograms.ui.characters.CharactersFragment

/**
 * The characters search box: each change of the text is saved as
 * charactersSearch and filters the list again.
 */
class QueryListener(val id: Int, val fragment: CharactersFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        fragment.searchView?.clearFocus()
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        PreferencesStore.instance.charactersSearch = newText ?: ""
        PreferencesStore.instance.save()
        fragment.refreshList(true)
        return true
    }
}
