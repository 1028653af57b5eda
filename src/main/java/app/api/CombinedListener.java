/*
 * One listener type that receives both onStart and onReset.
 */
package app.api;

public interface CombinedListener extends StartListener, ResetListener { }
