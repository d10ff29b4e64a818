/* Stand-in for the market SDK's recommended item (see IDesktopRecommendResponse); nothing reads it here. */
package b.b.c;

public class g {
}
