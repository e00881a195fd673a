package net.galsabex.pet.rx;

import g.a.c0.b;
import g.a.k_2;
import g.a.n_2;
import g.a.o_2;

public class IoMainTransformer {

  static final o_2 transformer = new o_2() {
    @Override
    public n_2 a(k_2 upstream) {
      // The upstream is subscribed on the b.b() scheduler and observed on the g.a.u.c.a scheduler.
      // The same untyped instance is shared for every T.
      return upstream.b(b.b()).a(g.a.u.c.a.a());
    }
  };

  /**
   * The unchecked cast is fine here because the transformer never changes element types.
   */
  public static <T> o_2<T, T> ioMain() {
    return transformer;
  }
}
