package calbevio.jackpot.slots.module.game;

import b.c.a.a_2;
import b.c.b.h;

/**
 * Shared do-nothing callback, passed as the completion of the stop bounce.
 */
final class EmptyAction extends h
    implements a_2 {
  public static final EmptyAction INSTANCE = new EmptyAction();

  @Override
  public Object a() {
    this.noOp();
    return b.h.a;
  }

  public final void noOp() {
  }

  EmptyAction() {
    super(0);
  }
}
