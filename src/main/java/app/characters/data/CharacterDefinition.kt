/*
 * Builds the strokes of one character from a JSON object with a "strokes" array of path strings
 * and a "medians" array of point lists. The arrays are paired by position: stroke i gets path i,
 * median i as PointF points, and index i. A missing key raises JSONException, and a medians array
 * shorter than strokes fails when pointsData[i] is read; extra medians are ignored.
 */
package app.characters.data

import android.graphics.PointF
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CharacterDefinition @Throws(JSONException::class) constructor(@JvmField val character: String, jsonObject: JSONObject) {
    @JvmField
    var strokes: List<CharacterStroke> = emptyList()

    init {
        if (jsonObject.toString().isNotEmpty()) {
            val pathData = (0 until (jsonObject["strokes"] as JSONArray).length()).map { i ->
                (jsonObject["strokes"] as JSONArray).getString(i)
            }
            // Each median is a list of [x, y] pairs
            val pointsData = (0 until (jsonObject["medians"] as JSONArray).length()).map { i ->
                (jsonObject["medians"] as JSONArray).get(i).let { jsonArray ->
                    (0 until (jsonArray as JSONArray).length()).map { j ->
                        listOf(
                            ((jsonArray)[j] as JSONArray).getDouble(0),
                            ((jsonArray)[j] as JSONArray).getDouble(1)
                        )
                    }
                }
            }
            strokes = pathData.mapIndexed { i, path ->
                CharacterStroke().apply {
                    this.pathData = path
                    // For example, median [[10, 20], [30, 40]] becomes PointF(10f, 20f) and
                    // PointF(30f, 40f), in that order.
                    this.points = pointsData[i].map { array ->
                        PointF(array[0].toFloat(), array[1].toFloat())
                    }.toList()
                    // Stroke indexes start at 0, so the first stroke gets 0.
                    index = i
                }
            }.toList()
        }
    }
}
