package net.galsabex.pet.rx;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class IoMainTransformer {

  static final ObservableTransformer transformer = new ObservableTransformer() {
    @Override
    public ObservableSource apply(Observable upstream) {
      // The upstream is subscribed on the Schedulers.io() scheduler and observed on the AndroidSchedulers.mainThread() scheduler.
      // The same untyped instance is shared for every T.
      return upstream.subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
  };

  /**
   * The unchecked cast is fine here because the transformer never changes element types.
   */
  public static <T> ObservableTransformer<T, T> ioMain() {
    return transformer;
  }
}
