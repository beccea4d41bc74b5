/*
 * Shared do-nothing Function0 returning Unit; moveCellToTop$default puts it in place when the
 * caller leaves out the callback.
 */
package calbevio.jackpot.slots.module.game;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda
    implements Function0 {
  public static final NoOpAction INSTANCE = new NoOpAction();

  @Override
  public Object invoke() {
    this.noOp();
    return Unit.INSTANCE;
  }

  public final void noOp() {
  }

  NoOpAction() {
    super(0);
  }
}
