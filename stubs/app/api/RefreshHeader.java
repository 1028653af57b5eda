// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (not served): a refresh component shown above the content.
package app.api;

public interface RefreshHeader extends RefreshComponent {
}
