/*
 * A mutable float point whose property accessors are marked @Keep so that code shrinking keeps
 * them.
 */
package com.calderix.sinograms.classes

import androidx.annotation.Keep

class CustomPoint {
    @get:Keep @set:Keep var x = 0F
    @get:Keep @set:Keep var y = 0F
}
