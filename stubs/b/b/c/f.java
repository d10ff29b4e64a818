/* Stand-in for the market SDK's callback of desktop recommendations (see IDesktopRecommendResponse). */
package b.b.c;

public interface f {
    void onLoadSuccess(g item);

    void onLoadFailed();
}
