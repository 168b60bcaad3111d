/*
 * Empty abstract base class that declares no members for subclasses.
 */
package app.metrics;

public abstract class MetricsBase {
}
