// Stand-in for the maker's utility library (mylibsutil): work run off the main thread, then completed on it.
package mylibsutil.myinterface;

public interface IDoBackGround {
    void onDoBackGround(boolean isCancelled);

    void onCompleted();
}
