/*
 * Provides one shared Kotlin Function0 whose invoke does nothing and returns Unit, for places that
 * require a completion callback.
 */
package calbevio.jackpot.slots.module.game;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyAction extends Lambda
    implements Function0 {
  public static final EmptyAction INSTANCE = new EmptyAction();

  @Override
  public Object invoke() {
    this.noOp();
    return Unit.INSTANCE;
  }

  public final void noOp() {
  }

  EmptyAction() {
    super(0);
  }
}
