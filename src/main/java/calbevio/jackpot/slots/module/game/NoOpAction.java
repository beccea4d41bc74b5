package calbevio.jackpot.slots.module.game;

import b.c.a.a_2;
import b.c.b.h;

/**
 * Shared do-nothing callback that fills the onMoved argument of moveCellToTop when it is left out.
 */
final class NoOpAction extends h
    implements a_2 {
  public static final NoOpAction INSTANCE = new NoOpAction();

  @Override
  public Object a() {
    this.noOp();
    return b.h.a;
  }

  public final void noOp() {
  }

  NoOpAction() {
    super(0);
  }
}
