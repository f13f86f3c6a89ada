// Stand-in for the maker's utility library (mylibsutil): banner heights, in dp.
package mylibsutil;

public enum AdSizeBanner {
    HEIGHT_50DP(50), HEIGHT_100DP(100);

    private final int value;

    AdSizeBanner(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
