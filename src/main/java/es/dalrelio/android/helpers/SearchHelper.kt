/*
 * Runs lookups over the shared Constants.emplacementV2s map to find emplacements and their
 * terminals by terminal id or emplacement id, or to get a terminal's list position. Each returns
 * null when nothing matches, and when several entries match, the first in the map's iteration
 * order wins.
 */
package es.dalrelio.android.helpers

import es.dalrelio.android.data.firebase.v2.model.EmplacementV2
import es.dalrelio.android.data.firebase.v2.model.TerminalV2
import es.dalrelio.android.storage.Constants

object SearchHelper {

    fun searchEmplacementByTerminalId(terminalId: Int): EmplacementV2? {
        return Constants.emplacementV2s.values.firstOrNull { emplacement ->
            emplacement.terminalV2List.any { it.id == terminalId }
        }
    }

    /**
     * Scans every emplacement before picking the first non-null hit, unlike the short-circuiting
     * search above.
     */
    fun searchTerminalById(terminalId: Int): TerminalV2? {
        //Search if the terminal exist.
        return Constants.emplacementV2s.map { emplacementV2s ->
            emplacementV2s.value.terminalV2List.find { it.id == terminalId }
        }.find { it != null }
    }

    //Select an emplacement from a emplacement id
    fun searchEmplazamientoById(id: Int, vinculado: Boolean): EmplacementV2? {
        // Both the id field and the privacy flag must match, so an existing id with the other
        // isPrivate value gives null.
        return Constants.emplacementV2s.values.firstOrNull { emplacement ->
            emplacement.id == id && emplacement.isPrivate == vinculado
        }
    }

    fun searchEmplazamientoById(id: Int): EmplacementV2? {
        // Finds only an emplacement stored under key id, without checking its id field or
        // isPrivate.
        return Constants.emplacementV2s[id]
    }

    fun getTerminaById(emplacementV2: EmplacementV2, terminalId: Int): TerminalV2? {
        return emplacementV2.terminalV2List.firstOrNull { it.id == terminalId }
    }

    fun getTerminalPosition(emplacementV2: EmplacementV2, terminalId: Int): Int? {
        // Gives the zero-based index of the first terminal with that id; e.g. ids [7, 9] and
        // terminalId 9 give 1.
        return emplacementV2.terminalV2List.withIndex()
            .firstOrNull { (_, terminal) -> terminal.id == terminalId }?.index
    }

}
