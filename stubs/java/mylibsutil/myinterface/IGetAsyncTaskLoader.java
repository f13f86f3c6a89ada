// Stand-in for the maker's utility library (mylibsutil): hands over the loader of a started background task.
package mylibsutil.myinterface;

public interface IGetAsyncTaskLoader {
    void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader);
}
