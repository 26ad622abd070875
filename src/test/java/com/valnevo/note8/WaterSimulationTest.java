/*
 * Tests WaterSimulation on a 121 by 121 grid: disturb writes a dip into the previous buffer,
 * bounded by the static limit, and step spreads waves inside the grid but only damps edge cells.
 */
package com.valnevo.note8;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector3;

import org.junit.After;
import org.junit.Test;

public class WaterSimulationTest {
  private final WaterSimulation water = new WaterSimulation();

  {
    water.current = new float[121][121];
    water.previous = new float[121][121];
  }

  @After
  public void restore() {
    // The limit and damping are static, so without this reset one test's values would leak into
    // the next.
    WaterSimulation.limit = -5;
    WaterSimulation.damping = 0.9f;
  }

  @Test
  public void disturbPushesDownWithinLimitBothWays() {
    WaterSimulation.limit = -21;
    water.previous[40][40] = 30;
    water.disturb(new Vector3(60, 60, 0));
    assertEquals(-21, water.previous[60][60], 1e-5f);
    // One cell away, the dip is scaled by cos(pi/6); three cells away nothing is written.
    assertEquals(-21 * (float) Math.cos(Math.PI / 2 / 3), water.previous[61][60], 1e-4f);
    assertEquals("the upper bound is exclusive", 0, water.previous[63][60], 0);
    water.disturb(new Vector3(60, 60, 0));
    assertEquals(-21, water.previous[60][60], 1e-5f);

    water.disturb(new Vector3(40, 40, 0));
    // A point already above the limit is not simply set to it: 30 becomes 9 here, and 50 becomes
    // 21 below.
    assertEquals(9, water.previous[40][40], 1e-5f);
    water.previous[40][40] = 50;
    water.disturb(new Vector3(40, 40, 0));
    assertEquals(21, water.previous[40][40], 1e-5f);

    water.disturb(new Vector3(0, 0, 0));
    assertEquals(-21, water.previous[0][0], 1e-5f);
  }

  @Test
  public void stepPropagatesInsideAndOnlyDampsEdges() {
    WaterSimulation.damping = 0.5f;
    water.current[60][60] = 2;
    water.previous[60][60] = 1;
    water.previous[0][7] = 4;
    water.step();
    // With damping 0.5, the neighbour gets (2/2 - 0) * 0.5 = 0.5.
    assertEquals((2 / 2f - 0) * 0.5f, water.previous[61][60], 1e-6f);
    assertEquals((0 - 1) * 0.5f, water.previous[60][60], 1e-6f);
    // Edge cell 0,7 is only damped, from 4 to 2.
    assertEquals(2, water.previous[0][7], 1e-6f);
  }
}
