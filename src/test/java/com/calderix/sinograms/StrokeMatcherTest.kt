package com.calderix.sinograms

import android.graphics.PointF
import app.characters.data.StrokeMatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules DrawingView's stroke check rests on. */
class StrokeMatcherTest : AppTest() {
    private fun curve(vararg xy: Int) = ArrayList(xy.toList().chunked(2).map { PointF(it[0].toFloat(), it[1].toFloat()) })

    private fun frechet(a: ArrayList<PointF>, b: ArrayList<PointF>): Double {
        val memo = ArrayList((0..a.size).map { MutableList(b.size + 1) { -1.0 } })
        return StrokeMatcher.discreteFrechet(memo, a, b, a.size - 1, b.size - 1)
    }

    @Test
    fun normalizeCentresScalesAndSubdividesUpToEachPoint() {
        val line = StrokeMatcher.normalizeStroke(curve(0, 0, 4, 0))
        assertEquals(-1f, line.first().x, 1e-4f)
        assertEquals(1f, line.last().x, 1e-4f)
        assertEquals(41, line.size)
        line.zipWithNext().forEach { (a, b) -> assertTrue("$a → $b", b.x > a.x && StrokeMatcher.distance(a, b) <= 0.0501) }
        // A bent stroke passes through its corner and stops at it, without overshooting.
        val bent = StrokeMatcher.normalizeStroke(curve(0, 0, 2, 2, 4, 0))
        assertEquals(1f, bent.maxOf { it.y }, 1e-4f)
        assertTrue(bent.any { StrokeMatcher.distance(it, PointF(0f, 1f)) < 1e-4 })
        assertEquals(0.0, StrokeMatcher.distance(bent.last(), PointF(1f, 0f)), 1e-4)
    }

    @Test
    fun frechetDistanceFollowsBothCurvesInOrder() {
        assertEquals(0.0, frechet(curve(0, 0, 1, 0, 2, 0), curve(0, 0, 1, 0, 2, 0)), 1e-6)
        assertEquals(3.0, frechet(curve(0, 0, 4, 0), curve(0, 3, 4, 3)), 1e-6)
        // Same points, opposite order: the whole length apart, where a point-set distance gives 0.
        assertEquals(4.0, frechet(curve(0, 0, 4, 0), curve(4, 0, 0, 0)), 1e-6)
        // Curves of different lengths: every point is matched, so the bend (2, 2) is √8 from either end.
        assertEquals(Math.sqrt(8.0), frechet(curve(0, 0, 2, 2, 4, 0), curve(0, 0, 4, 0)), 1e-6)
        assertEquals(Math.sqrt(8.0), frechet(curve(0, 0, 4, 0), curve(0, 0, 2, 2, 4, 0)), 1e-6)
    }
}
