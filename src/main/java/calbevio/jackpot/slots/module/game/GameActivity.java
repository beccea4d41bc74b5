/*
 * Runs a slot machine screen: columns of cell frames, called sections, scroll downward on a 30 ms
 * handler loop, and the shared state field decides what each tick does. startSpin takes the bet
 * and sets Spin; from then on each tick moves every section, moves the cell that passed the bottom
 * back to the top, and speeds the section up toward the configured maximum. resetSpin sets Stop;
 * from then on only the section whose index equals stoppedSections slows down and stops, so
 * sections stop from left to right. When the last section stops, neighbouring equal symbols in the
 * middle row pay winnings and the spin button comes back. buildCells needs the laid-out width, so
 * it runs once after the window first gains focus and then starts the loop.
 */
package calbevio.jackpot.slots.module.game;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;

import com.app.popups.PopupDisplay;
import com.bumptech.glide.Glide;

import calbevio.jackpot.slots.R;
import calbevio.jackpot.slots.module.game.animation.CellAnimator;
import calbevio.jackpot.slots.module.game.state.SlotConfig;
import calbevio.jackpot.slots.module.game.state.SpinState;
import calbevio.jackpot.slots.views.ViewId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class GameActivity extends AppCompatActivity
    implements SlotListener {
  /**
   * Background track, set up in startMusic; onPause and onResume only change its volume, and
   * onDestroy releases it.
   */
  private final MediaPlayer musicPlayer =
      new MediaPlayer();
  /**
   * Owns the money and bet logic; startSpin calls canAffordBet before deductBet, and
   * findMatchingViews calls addWinnings once for each matching pair.
   */
  private final SpinController spinController =
      new SpinController(this);
  /**
   * One list of cell frames per section, which is a column; buildCells fills it, and moveCellToTop
   * keeps the list order equal to the on-screen order from top to bottom.
   */
  private final ArrayList<ArrayList<FrameLayout>> cells =
      SlotConfig.INSTANCE.createCells();
  /**
   * Downward movement of each section in pixels per 30 ms tick; initSpeeds sets the start values,
   * accelerateSection and decelerateSection scale them, and stopSection sets them to zero.
   */
  private ArrayList<Float> sectionSpeeds =
      SlotConfig.INSTANCE.createSpeeds();
  /**
   * Side length of a square cell in pixels, set in buildCells and zero before it runs; every
   * threshold in moveSection, stopSection and getMiddleCells is a multiple of it.
   */
  private int cellSize;
  /**
   * Counts the sections already stopped in this spin, and is also the index of the only section
   * that may slow down and stop next.
   */
  private int stoppedSections;
  /**
   * Read on each loop tick: Spin advances the reels, Stop slows them, and Idle does nothing.
   */
  private SpinState state = SpinState.Idle;
  /**
   * Created on first use by findCachedViewById; maps a view id to the view it found.
   */
  private HashMap viewCache;
  /**
   * Set on the first focus gain so that buildCells is scheduled only once.
   */
  private boolean started;
  private final Handler handler = new Handler();
  /**
   * Tick that posts itself again after every run on handler; it is created here, first run at the
   * end of buildCells, and removed in onDestroy.
   */
  private Runnable spinLoop = createSpinLoop();

  /**
   * Walks neighbouring pairs of a list that getMiddleCells orders from left to right. Each pair
   * whose tag_slot_number objects are the same calls addWinnings once and adds both views,
   * skipping ones already added. For example, tags 3,3,3 form two pairs, give two addWinnings
   * calls and return three views, while 3,1,3 returns nothing.
   */
  private final ArrayList<View> findMatchingViews(
      List<? extends View> views) {
    ArrayList resultViews = new ArrayList();
    int i = 0;

    // Neighbouring cells showing the same symbol count as a win
    for(int n = views.size() - 1; i < n; ++i) {
      if (views.get(i).getTag(R.id.tag_slot_number)
          == views.get(i + 1).getTag(R.id.tag_slot_number)) {
        // Pays once per pair, not once per view, so a run of equal symbols pays one less time than
        // its length.
        spinController.addWinnings();
        if (!resultViews.contains(views.get(i))) {
          resultViews.add(views.get(i));
        }

        if (!resultViews
            .contains(views.get(i + 1))) {
          resultViews.add(views.get(i + 1));
        }
      }
    }

    // Empty when no neighbours matched, and also for a list of zero or one view because the loop
    // never runs; onAllSectionsStopped then shows the spin button at once.
    return resultViews;
  }

  // Accessors used by the anonymous classes below
  public static final SpinState access$getState$p(GameActivity $this) {
    return $this.state;
  }

  public static final void access$stopSection(GameActivity $this, int sectionPos) {
    $this.stopSection(sectionPos);
  }

  /**
   * Moves the cell that moveSection found back above the section. A value of -1 means no cell
   * crossed the threshold, and then nothing happens and onMoved is not called. decelerateSections
   * passes StopSectionAction here, so a section can only stop on a tick where one of its cells was
   * moved.
   */
  private void moveCellToTop(int sectionPos, int cellPos, Function0 onMoved) {
    if (cellPos != -1) {
      // Cell that has moved past the bottom of the section
      FrameLayout topCell = cells.get(sectionPos).get
          (cellPos);

      // Puts the moved cell one cell height above the current first cell; for example, with
      // cellSize 100 and the first cell at y=-20, the moved cell goes to y=-120.
      topCell.setY(cells.get(sectionPos)
          .get(0).getY() - cellSize);
      // After add(0, ...) the moved cell is in the list twice. Removing the last element drops the
      // old entry, because the cell past the threshold has the largest y and so sits at the last
      // index.
      cells.get(sectionPos)
          .add(0, cells.get(sectionPos).get(cellPos));
      cells.get(sectionPos)
          .remove(cells.get(sectionPos).size() - 1);
      // Add the top cell to 1st cell place
      // Remove last cell
      onMoved.invoke();
    }
  }

  /**
   * Kotlin default-argument bridge: bit 4 in mask means the caller left out onMoved, and
   * NoOpAction takes its place; advanceSpin calls it this way.
   */
  static void moveCellToTop$default(GameActivity $this, int sectionPos, int cellPos, Function0 onMoved, int mask, Object marker) {
    if ((mask & 4) != 0) {
      onMoved = (Function0)NoOpAction.INSTANCE;
    }

    $this.moveCellToTop(sectionPos, cellPos, onMoved);
  }

  public static final void access$showSpinButton(GameActivity $this, boolean value) {
    $this.showSpinButton(value);
  }

  public static final void access$startSpin(GameActivity $this) {
    $this.startSpin();
  }

  /**
   * Called with false from startSpin. With autoplay on, it schedules resetSpin after 2000 ms, so
   * the reels slow down without a tap; with autoplay off, it switches the button image to the stop
   * drawable.
   */
  private void showStopButton(boolean value) {
    if (this.isAutoplayOn()) {
      (new Handler()).postDelayed(
          (Runnable)(new Runnable() {
            @Override
            public final void run() {
              GameActivity.access$resetSpin(GameActivity.this);
            }
          }),
      2000L);
    } else {
      ((ImageView)this.findCachedViewById(ViewId.spin_button))
          .setBackgroundResource(R.drawable.btn_stop);
    }

    ImageView spinButton = (ImageView)this.findCachedViewById(
        ViewId.spin_button);
    Intrinsics.checkNotNullExpressionValue(spinButton, "spin_button");
    // INVISIBLE, not GONE, so the hidden button keeps its layout space.
    spinButton.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
  }

  public static final void access$resetSpin(GameActivity $this) {
    $this.resetSpin();
  }

  /**
   * Puts back the spin drawable and sets the visibility; resetSpin hides the button while the
   * reels slow down, and onAllSectionsStopped or ShowSpinButtonAction shows it again.
   */
  private void showSpinButton(boolean value) {
    ((ImageView)this.findCachedViewById(ViewId.spin_button))
        .setBackgroundResource
            (R.drawable.btn_spin);
    ImageView button = (ImageView)
        this.findCachedViewById(
            ViewId.spin_button);
    Intrinsics.checkNotNullExpressionValue(button, "spin_button");
    button.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
  }

  public static final SpinController access$getSpinController$p(
      GameActivity $this) {
    return $this.spinController;
  }

  public static final ArrayList access$getCells$p(GameActivity $this) {
    return $this.cells;
  }

  public static final void access$buildCells(GameActivity $this) {
    $this.buildCells();
  }

  /**
   * Multiplies the speed by the acceleration factor and caps it at the maximum, returning true
   * while the speed was still below the maximum. With factor 1.1 and maximum 40, a speed of 38
   * becomes 40 and returns true, and the next call returns false. The cap makes the speed equal
   * the maximum exactly, which the equality test needs.
   */
  private boolean accelerateSection(int sectionPos) {
    boolean accelerated;
    if (sectionSpeeds.get(sectionPos).floatValue() != SlotConfig.INSTANCE
        .getMaxSpeed()) {
      sectionSpeeds.set(sectionPos, Math.min(sectionSpeeds
          .get(sectionPos) *
          SlotConfig.INSTANCE.getAccelerationFactor(), SlotConfig.INSTANCE.getMaxSpeed()));
      accelerated = true;
    } else {
      accelerated = false;
    }

    return accelerated;
  }

  /**
   * Moves every cell of the section down by the section's speed and returns the highest cell index
   * whose new y is at least three cell heights, or -1 if there is none. With cellSize 100 and
   * speed 20, a cell moving from y=290 to y=310 is counted.
   */
  private int moveSection(int sectionPos) {
    int maxCell = -1;
    int cellsPerSection = SlotConfig.INSTANCE.getCellsPerSection();

    for(int cellIndex = 0; cellIndex < cellsPerSection; ++cellIndex) {
      // Increment each cell Y coordinate by sectionSpeeds.get(sectionPos)
      FrameLayout cell = cells.get(sectionPos).get(cellIndex);
      float cellY = cells.get(sectionPos).get(cellIndex).getY();
      Object speed = sectionSpeeds.get(sectionPos);
      Intrinsics.checkNotNullExpressionValue(speed, "sectionsSpeeds[sectionPos]");
      cell.setY(cellY + ((Number)speed).floatValue());
      // Remember the last cell that is three or more cell heights down
      if (cells.get(sectionPos).get(cellIndex).getY() >= (float)(3 * cellSize)) {
        maxCell = cellIndex;
      }
    }

    return maxCell;
  }

  public static final void access$advanceSpin(GameActivity $this) {
    $this.advanceSpin();
  }

  /**
   * Only the current section, where the index equals stoppedSections, slows down, so sections
   * further right keep their speed until the ones to their left have stopped. The speed is
   * multiplied by the deceleration factor but never drops below the minimum; at the minimum it
   * stays there until stopSection sets it to zero.
   */
  private void decelerateSection(int sectionPos) {
    if (stoppedSections == sectionPos) {
      if (sectionSpeeds.get(sectionPos) >= SlotConfig.INSTANCE
          .getMinSpeed()) {
        sectionSpeeds.set(sectionPos,
            Math.max(SlotConfig.INSTANCE.getMinSpeed(),
                sectionSpeeds.get(sectionPos) *
                    SlotConfig.INSTANCE.getDecelerationFactor()));
      }
    }
  }

  public static final void access$decelerateSections(GameActivity $this) {
    $this.decelerateSections();
  }

  /**
   * Reached through StopSectionAction after a cell was moved to the top. It acts only for the
   * current section once decelerateSection has brought the speed down to the minimum. For each
   * cell it passes CellAnimator callbacks that hide child 1, the spinning image, and show child 0,
   * the resting image. It then sets the speed to zero, moves on to the next section, snaps the
   * cells to the grid, bounces them, and checks whether every section has stopped.
   */
  private void stopSection(int sectionPos) {
    if (stoppedSections == sectionPos       &&
        sectionSpeeds.get(sectionPos) <=
            SlotConfig.INSTANCE.getMinSpeed()) {
      Iterator cellIter = cells.get
          (sectionPos).iterator();

      while(cellIter.hasNext()) {
        final FrameLayout cell =
            (FrameLayout)cellIter.next();
        CellAnimator animator = new CellAnimator();
        View spinningImage = cell.getChildAt(1);
        Intrinsics.checkNotNullExpressionValue(spinningImage, "it.getChildAt(1)");
        animator.animateSpinStop(spinningImage,
        (Function0) (new Function0() {
          @Override
          public Object invoke() {
            View child = cell.getChildAt(1);
            Intrinsics.checkNotNullExpressionValue(child, "it.getChildAt(1)");
            child.setVisibility(View.INVISIBLE);
            return Unit.INSTANCE;
          }
        }),
            (Function0)(new Function0() {
              @Override
              public Object invoke() {
                View child = cell.getChildAt(0);
                Intrinsics.checkNotNullExpressionValue(child, "it.getChildAt(0)");
                child.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
              }
            }));
      }

      // A speed of zero keeps later Stop ticks from moving this section. decelerateSection also
      // skips it from now on, because its index no longer equals stoppedSections.
      sectionSpeeds.set(sectionPos, 0.0F);

      // Raising the count lets the next section start slowing down on the next tick;
      // onAllSectionsStopped compares this count with the number of sections.
      stoppedSections += 1;
      int cellsPerSection = SlotConfig.INSTANCE.getCellsPerSection();

      // Snap all cells of the section to the grid
      for(int cellIndex = 0; cellIndex < cellsPerSection; ++cellIndex) {
        FrameLayout cell = cells.get(sectionPos)
            .get(cellIndex);
        Intrinsics.checkNotNullExpressionValue(cell,                   "cells[sectionPos][i]");
       // Rounds down to the cell grid: y=347 with cellSize 100 becomes 300, and y=-20 becomes
       // -100.
       double snappedY = Math.floor
           ((double) cell.getY() / cellSize)
           * cellSize;

        cell = cells.get(sectionPos).get(cellIndex);
          Intrinsics.checkNotNullExpressionValue(cell,     "cells[sectionPos][i]");
        cell.setY((float)snappedY);
      }

      CellAnimator animator = new CellAnimator();
      float stopDistanceDp = SlotConfig.INSTANCE.getStopDistanceDp();
      Resources resources = this.getResources();
      Intrinsics.checkNotNullExpressionValue(resources,                     "resources");
      // Turns the dp value into pixels using the screen density; for example, 10 dp at density 2.0
      // gives 20 px.
      int stopDistance = (int)(stopDistanceDp * resources.getDisplayMetrics()
                                      .density);
      List sectionCells = cells.get(sectionPos);
      Intrinsics.checkNotNullExpressionValue(sectionCells,                             "cells[sectionPos]");
      // Nothing needs to happen when the bounce ends, so the shared do-nothing callback is passed.
      animator.animateBounce(stopDistance, sectionCells, (Function0) EmptyAction.INSTANCE);
      onAllSectionsStopped();
    }
  }

  /**
   * Reads the checkbox each time, so toggling it between spins takes effect; startSpin disables it
   * while a spin runs, and resetSpin enables it again.
   */
  private boolean isAutoplayOn() {
    CheckBox autoplayButton =
        (CheckBox)this.findCachedViewById(ViewId.autoplay_button);
    Intrinsics.checkNotNullExpressionValue(autoplayButton, "autoplay_button");
    return autoplayButton.isChecked();
  }

  /**
   * Plays the looping asset track starting at volume 0; onResume, which runs after onCreate,
   * raises it to 0.2.
   */
  private void startMusic() {
    try {
      AssetFileDescriptor descriptor =
          this.getAssets().openFd("backgroundMusic.mp3");
      MediaPlayer player = this.musicPlayer;
      Intrinsics.checkNotNullExpressionValue(descriptor, "descriptor");
      player.setDataSource(descriptor.getFileDescriptor(),
      descriptor.getStartOffset(),
          descriptor.getLength());
      // Closed right after setDataSource, before prepare and start.
      descriptor.close();
      player = this.musicPlayer;
      player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      player.setLooping(true);
      player.setVolume(0.0F, 0.0F);
      player.prepare();
      player.start();
    } catch (Exception e) {
      // Playback errors are ignored
    }

  }

  /**
   * If the controller reports that the bet cannot be paid, shows a toast and changes nothing.
   * Otherwise it locks the autoplay checkbox, takes the bet, resets the speeds and sets Spin, so
   * the next loop tick starts moving the cells. The swap to the spinning image on every cell
   * happens 200 ms later.
   */
  private void startSpin() {
    if (spinController.canAffordBet()) {
      CheckBox autoplayButton =
          (CheckBox)this.findCachedViewById(ViewId.autoplay_button);
      Intrinsics.checkNotNullExpressionValue(autoplayButton, "autoplay_button");
      autoplayButton.setEnabled(false);
      this.showStopButton(false);
      this.state = SpinState.Spin;
      spinController.deductBet();
      initSpeeds();
      (new Handler()).postDelayed((Runnable)(new Runnable() {
        @Override
        public final void run() {
          ArrayList sections = GameActivity.access$getCells$p(GameActivity.this);
          Iterator sectionIter = ((Iterable)sections).iterator();

          while (sectionIter.hasNext()) {
            for (final FrameLayout cellLayout : (ArrayList<FrameLayout>) sectionIter.next()) {
              CellAnimator animator = new CellAnimator();
              View spinningImage = cellLayout.getChildAt(1);
              Intrinsics.checkNotNullExpressionValue(spinningImage, "it.getChildAt(1)");
              // Mask 4 leaves the third argument to CellAnimator's default; the callback hides the
              // resting image and shows the spinning one.
              CellAnimator.animateSpinStart$default(animator,
                                                    spinningImage,
                                                    (Function0)(new Function0() {
                                                      @Override
                                                      public Object invoke() {
                                                        View child = cellLayout.getChildAt(0);
                                                        Intrinsics.checkNotNullExpressionValue(child, "it.getChildAt(0)");
                                                        child.setVisibility(View.INVISIBLE);
                                                        child = cellLayout.getChildAt(1);
                                                        Intrinsics.checkNotNullExpressionValue(child, "it.getChildAt(1)");
                                                        child.setVisibility(View.VISIBLE);
                                                        return Unit.INSTANCE;
                                                      }
                                                    }),                    null,
                                                    4, null);
            }
          }
        }
      }), 200L);
    } else {
      Toast.makeText(this,
                     this.getString(R.string.error_not_enough_cash),
                     Toast.LENGTH_SHORT).show();
    }

  }

  private void initSpeeds() {
    int sectionsCount = ((Collection)sectionSpeeds).size();

    // Sections further left start faster
    for(int sectionPos = 0; sectionPos < sectionsCount; ++sectionPos) {
      // For five sections, section 0 starts at 5.0 and section 4 at 1.0 pixels per tick.
      sectionSpeeds.set(sectionPos, 1.0F * (sectionSpeeds.size() - sectionPos));
    }
  }

  /**
   * Ends the speed-up phase. Setting Stop makes each tick call decelerateSections, and setting
   * stoppedSections to 0 lets section 0 stop first. It is reached by tapping the spin button
   * during Spin, or from the autoplay timer in showStopButton. The button stays hidden until
   * onAllSectionsStopped shows it.
   */
  private void resetSpin() {
    CheckBox autoplayButton =
        (CheckBox)this.findCachedViewById(ViewId.autoplay_button);
    Intrinsics.checkNotNullExpressionValue(autoplayButton, "autoplay_button");
    autoplayButton.setEnabled(true);
    this.showSpinButton(false);
    this.stoppedSections = 0;
    this.state = SpinState.Stop;
  }

  /**
   * Must run after layout, because it reads the width of the background frame. The cell size is
   * the inner width divided by the column count, and the visible height is the cell size times the
   * height factor. Each section gets cellsPerSection frames holding two stacked copies of one
   * symbol image. It ends by running spinLoop once, and the loop keeps posting itself after that.
   */
  private void buildCells() {
    int slotsPadding = this.getResources().getDimensionPixelSize(R.dimen.slots_padding);
    // Padding on both sides
    int padding = 2 * slotsPadding;
    int cellMargin = this.getResources()
        .getDimensionPixelSize(R.dimen.cell_margin);
    FrameLayout layout =
        (FrameLayout)this.findCachedViewById(ViewId.cells_background_layout);
    Intrinsics.checkNotNullExpressionValue(layout, "cells_background_layout");
    int cellsLayoutWidth = layout.getWidth() - padding;
    this.cellSize =
        (int)Math.floor(cellsLayoutWidth / SlotConfig.INSTANCE.getColumnCount());
    float heightFactor = SlotConfig.INSTANCE.getHeightFactor();
    int cellsLayoutHeight =
        (int)Math.ceil((float)cellSize * heightFactor);
    layout.getLayoutParams().height = padding + cellsLayoutHeight;
    layout = (FrameLayout)this.findCachedViewById(ViewId.cells_layout);
    Intrinsics.checkNotNullExpressionValue(layout, "cells_layout");
    layout.getLayoutParams().width = cellsLayoutWidth;
    layout.getLayoutParams().height = cellsLayoutHeight;
    layout.setX((float)slotsPadding);
    layout.setY((float)slotsPadding);
    // Symbol numbers from 0 until cellsPerSection
    Iterable slotRange = (Iterable)RangesKt.until(0, SlotConfig.INSTANCE.getCellsPerSection());
    // Each section shuffles its own copy of 0 until cellsPerSection, so at the start every symbol
    // number appears exactly once in each section.
    List slotNumbers = CollectionsKt.toMutableList(slotRange);
    int slotsSectionsCount  = 0;
    // The number of sections comes from the lists that SlotConfig created, so the column count and
    // this count must agree for the x positions to fit.
    int sectionsCount = ((Collection)cells).size();

    while(slotsSectionsCount < sectionsCount) {
      int sectionIndex = slotsSectionsCount;
      // Shuffle the numbers so that the cell content is random
      // at the time of section creation
      Collections.shuffle(slotNumbers);
      int cellCounter = 0;
      int cellsPerSection = SlotConfig.INSTANCE.getCellsPerSection();

      while(cellCounter < cellsPerSection) {
        int cellIndex = cellCounter;
        FrameLayout cellLayout =
            new FrameLayout(this);
        ((FrameLayout)this.findCachedViewById(ViewId.cells_layout))
            .addView((View)cellLayout);
        cellLayout.getLayoutParams().height = cellSize;
        cellLayout.getLayoutParams().width = cellSize;
        cellLayout.setX((float)sectionIndex * (float)cellSize); // Column of the section
        cellLayout.setY((float)cellIndex * (float)cellSize); // Row of the cell
        // Remember which symbol the cell shows
        cellLayout.setTag(R.id.tag_slot_number, slotNumbers.get(cellIndex));
        int imagesLeft = 2;
        // Each cell holds two identical images, the second one starts hidden
        while (imagesLeft != 0) {
          imagesLeft -= 1;
          ImageView cellImage = new ImageView(this);
          cellLayout.addView((View)cellImage);

          // The image is chosen by symbol number; for example, symbol 2 loads slot_2.png from the
          // app assets.
          Uri cellImageUri = Uri.parse
              ("file:///android_asset/slot_" + slotNumbers.get
                  (cellIndex) + ".png");
          Glide.with((FragmentActivity)this).load
              (cellImageUri).into(cellImage);
          cellImage.getLayoutParams().height = cellSize;
          cellImage.getLayoutParams().width = cellSize;
          cellImage.setPadding(cellMargin, cellMargin,
              cellMargin, cellMargin);
          cellImage.setX(0.0F);
          cellImage.setY(0.0F);
        }

        // Child 0 is shown while the reels are at rest and child 1 while they spin; startSpin and
        // stopSection swap the two.
        cellLayout.getChildAt(1).setVisibility(View.INVISIBLE);
        cells.get(sectionIndex).add(cellLayout);
        ++cellCounter;
      }

      ++slotsSectionsCount;
    }

    layout = (FrameLayout)this.findCachedViewById(ViewId.cells_background_layout);
    Intrinsics.checkNotNullExpressionValue(layout, "cells_background_layout");
    layout.setVisibility(View.VISIBLE);
    // Runs once, since started keeps buildCells from being scheduled again; every later tick comes
    // from the loop posting itself.
    spinLoop.run();
  }

  /**
   * Each run acts on the current state and then posts itself again 30 ms later on the activity
   * handler, about 33 times a second, until onDestroy removes it. While the state is Idle the
   * ticks keep being posted but do nothing.
   */
  private Runnable createSpinLoop() {
    return new Runnable() {
      @Override
      public void run() {
        switch (GameActivity.access$getState$p(GameActivity.this)) {
          case Spin:
            access$advanceSpin(GameActivity.this);
            break;
          case Stop:
            access$decelerateSections(GameActivity.this);
            break;
          default:
        }

        // Posts itself again even in Idle and after all sections have stopped, so a new spin needs
        // only a change of state, not a restart of the loop.
        GameActivity.this.getHandler().postDelayed((Runnable)this, 30L);
      }
    };
  }

  /**
   * One Spin tick: each section moves, its bottom cell goes back to the top with no callback, and
   * it speeds up. The flag stays true only if no section changed speed on this tick.
   */
  private void advanceSpin() {
    int sectionPos = 0;
    boolean everySectionStopped = true;
    int sectionsCount = ((Collection)cells).size();

    // Iterating over all sections
    while (sectionPos < sectionsCount) {
      // get the cell which is to be moved at position top
      int topCellToMove = moveSection(sectionPos);

      // Move that cell above the first one
      moveCellToTop$default(this, sectionPos,
          topCellToMove, (Function0)null, 4, (Object)null);

      // Any section still accelerating clears the flag
      everySectionStopped =
          accelerateSection(sectionPos) ?
              false : everySectionStopped;

      sectionPos += 1;
    }

    // Once every section runs at full speed, show the button again
    if (everySectionStopped && !this.isAutoplayOn()) {
      ImageView spinButton =
          (ImageView)this.findCachedViewById(ViewId.spin_button);
      Intrinsics.checkNotNullExpressionValue(spinButton,              "spin_button");
      spinButton.setVisibility(View.VISIBLE);
    }
  }
  /**
   * One Stop tick: every section still moves, but only a section that moved a cell to the top gets
   * a stopSection attempt, and only the current section slows down. Sections already stopped have
   * speed 0 and snapped positions, so they stay in place.
   */
  private void decelerateSections() {
    int index = 0;
    int sectionsCount = ((Collection)cells).size();
    while (index < sectionsCount) {
      final int sectionPos = index;
      this.moveCellToTop(index,
                         this.moveSection
                             (index), new StopSectionAction(sectionPos));
      this.decelerateSection(index);
      index++;
    }
  }

  /**
   * Does nothing until stoppedSections equals the number of sections. Then it scores only the
   * middle row: with no matching neighbours the button comes back at once; otherwise the winning
   * cells are animated and ShowSpinButtonAction shows the button when the animation ends.
   */
  private void onAllSectionsStopped() {
    if (this.stoppedSections == this.cells.size()) {
      this.state = SpinState.Stop;
      ArrayList views = this.findMatchingViews
          ((List)this.getMiddleCells());
      if (views.isEmpty()) {
        this.showSpinButton(true);
      } else {
        (new CellAnimator())
            .animateWinningCells((List)views,
            (Function0)(new ShowSpinButtonAction()));
      }
    }
  }

  /**
   * For each section from left to right, picks the cells whose y lies strictly between 0.5 and 1.5
   * cell heights, which is the second row once the cells are snapped. With cellSize 100, y=100
   * counts and y=0 or y=200 does not. The local list named cells hides the field, which is reached
   * here as this.cells.
   */
  private ArrayList<FrameLayout> getMiddleCells() {
    ArrayList<FrameLayout> cells = new ArrayList<>();
    int j = 0;
    int sectionsCount = ((Collection)this.cells).size();

    while(true) {
      if (j >= sectionsCount) {
        return cells;
      }

      Object cellRange = RangesKt.until(0,
                             SlotConfig.INSTANCE.getCellsPerSection());
      Iterable cellIndices = (Iterable) cellRange;
      Collection middleIndices = (Collection)(new ArrayList());
      Iterator indexIter = cellIndices.iterator();

      // Keep the indices of the cells that sit in the middle row
      boolean inMiddleRow;
      while(indexIter.hasNext()) {
        Object element = indexIter.next();
        int cellIndex = ((Number)element).intValue();
        float size = (float)this.cellSize;
        Object cellObject = this.cells.get(j).get(cellIndex);
        Intrinsics.checkNotNullExpressionValue(cellObject, "cells[j][it]");
        FrameLayout cell = (FrameLayout)cellObject;
        inMiddleRow = cell.getY() > size * 0.5F;
        if (inMiddleRow) {
          size = (float)this.cellSize;
          cellObject = this.cells.get(j).get(cellIndex);
          Intrinsics.checkNotNullExpressionValue(cellObject, "cells[j][it]");
          cell = (FrameLayout)cellObject;
          if (cell.getY() < size * 1.5F) {
            inMiddleRow = true;
          } else {
            inMiddleRow = false;
          }
        } else {
          inMiddleRow = false;
        }

        if (inMiddleRow) {
          middleIndices.add(element);
        }
      }

      Iterable middleIndexList = (Iterable)((List)middleIndices);
      // The same list object as the local cells, so each add lands directly in the list that is
      // returned.
      Collection<FrameLayout> result = (Collection<FrameLayout>)cells;
      Iterator middleIter = middleIndexList.iterator();

      while(middleIter.hasNext()) {
        int cellIndex = ((Number)middleIter.next()).intValue();
        Object cell = this.cells.get(j).get(cellIndex);
        Intrinsics.checkNotNullExpressionValue(cell, "cells[j][it]");
        result.add((FrameLayout)cell);
      }

      ++j;
    }
  }

  @Override
  public void onMoneyChanged(int value) {
    TextView moneyView = (TextView)this.findCachedViewById(ViewId.money_view);
    Intrinsics.checkNotNullExpressionValue(moneyView, "money_view");
    // Shows the amount after a dollar sign; for example, 250 is shown as $250.
    moneyView.setText("$" + String.valueOf(value));
  }

  @Override
  public void onBetChanged(int value) {
    TextView betView = (TextView)this.findCachedViewById(ViewId.bet_view);
    Intrinsics.checkNotNullExpressionValue(betView, "bet_view");
    betView.setText("$" + String.valueOf(value));
  }

  /**
   * Stores each lookup by id for the life of the activity. A null result is stored too, but get
   * returns null in both cases, so the lookup simply runs again next time.
   */
  public View findCachedViewById(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  public final Handler getHandler() {
    return this.handler;
  }

  /**
   * Keeps the reel area invisible until buildCells sizes and fills it. It also calls
   * spinController.refresh, wires the spin and bet buttons, starts the music, and shows the next
   * popup after one second.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_game);
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    FrameLayout backgroundLayout =
        (FrameLayout)this.findCachedViewById(ViewId.cells_background_layout);
    Intrinsics.checkNotNullExpressionValue(backgroundLayout, "cells_background_layout");
    backgroundLayout.setVisibility(View.INVISIBLE);
    spinController.refresh();
    ((ImageView)this.findCachedViewById(ViewId.spin_button))
        .setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            // A tap starts a spin from Idle or Stop, and during Spin it ends the speed-up phase.
            // While the reels slow down the state is also Stop, but the button is invisible then
            // and receives no taps.
            SpinState current = GameActivity.this.state;
            switch (current) {
              case Stop:
              case Idle:
                GameActivity.access$startSpin(GameActivity.this);
                break;
              case Spin:
                GameActivity.access$resetSpin(GameActivity.this);
                break;
              default:
                break;
            }

          }
        }));
    ((ImageView)this.findCachedViewById(ViewId.increase_bet_button))
        .setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            access$getSpinController$p(GameActivity.this).onIncreaseBet();
          }
        }));
    ((ImageView)this.findCachedViewById(ViewId.decrease_bet_button))
        .setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
           access$getSpinController$p(GameActivity.this).onDecreaseBet();
          }
        }));
    this.startMusic();
    (new Handler()).postDelayed((Runnable)(new Runnable() {
      @Override
      public final void run() {
        (new PopupDisplay(GameActivity.this)).showNext();
      }
    }), 1000L);
  }

  @Override
  protected void onDestroy() {
    this.handler.removeCallbacks(this.spinLoop); // Remove spin loop to stop it
    this.musicPlayer.release();
    super.onDestroy();
  }

  /**
   * Mutes the music instead of pausing it; onResume sets the volume back to 0.2.
   */
  @Override
  protected void onPause() {
    this.musicPlayer.setVolume(0.0F, 0.0F);
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    this.musicPlayer.setVolume(0.2F, 0.2F);
  }

  /**
   * The first focus gain means the views have their sizes. Posting to the root view runs
   * buildCells after the pending layout pass, and started stops later focus changes from building
   * a second grid.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus && !this.started) {
      this.started = true;
      ((ConstraintLayout)this.findCachedViewById(ViewId.root_view)).post((Runnable)(new Runnable() {
        @Override
        public final void run() {
          GameActivity.access$buildCells(GameActivity.this);
        }
      }));
    }

  }

  /**
   * Callback bound to one section index that decelerateSections passes to moveCellToTop; invoking
   * it tries stopSection for that index.
   */
  private class StopSectionAction extends Lambda
      implements Function0 {
    private final int sectionPos;

    public StopSectionAction(int sectionPos) {
      super(0);
      this.sectionPos = sectionPos;
    }

    @Override
    public Object invoke() {
      this.stopSection();
      return Unit.INSTANCE;
    }

    public final void stopSection() {
      GameActivity.access$stopSection
          (GameActivity.this, sectionPos);
    }
  }

  /**
   * Completion callback for the winning-cells animation; it makes the spin button visible again.
   */
  private class ShowSpinButtonAction extends Lambda
      implements Function0 {

    public ShowSpinButtonAction() {
      super(0);
    }

    @Override
    public Object invoke() {
      this.showSpinButton();
      return Unit.INSTANCE;
    }

    public final void showSpinButton() {
      access$showSpinButton(GameActivity.this, true);
    }
  }
}
