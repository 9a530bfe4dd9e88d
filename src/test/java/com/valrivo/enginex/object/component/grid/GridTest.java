/*
 * Builds a 3 x 2 grid at the camera's world position and checks cell numbering, sizes and centres,
 * the tap callback's counts and offsets, cancelling a selection, and swapping two cells. Taps go
 * through the touch helper, which projects each non-HUD cell through the main camera to a screen
 * point.
 */
package com.valrivo.enginex.object.component.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.valrivo.TestHost;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.TouchHelper;
import com.valrivo.therunningball.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

	@Test
	public void gridLaysOutNumberedCellsReportsTapPairsAndExchangesCells() {
		TestHost.start(false);
		EngineX engine = EngineX.getInstance();
		float x = engine.getMainCamera().getWorldX();
		float y = engine.getMainCamera().getWorldY();
		// 3 columns x 2 rows over 60% x 40% of the screen (192 x 188 px): cells of 64 x 94 px.
		Grid grid = new Grid(x, y, 3, 2, 60, 40);
		grid.setSpriteCellObjEnable(AppContext.IMG_COIN_RED);
		// What the loop does each frame: objects added since the last frame become active.
		engine.addObjects();

		GridObject first = grid.getGridObject(1, 1);
		GridObject second = grid.getGridObject(2, 1);
		GridObject last = grid.getGridObject(3, 2);
		// Cells are numbered row by row from 1: column c of row r gets (r - 1) * 3 + c, so (1,2)
		// is 4 and (3,2) is 6.
		assertEquals(6, last.getNumber());
		assertEquals(4, grid.getGridObject(1, 2).getNumber());
		assertEquals(64, first.getWidth(), 0.01);
		assertEquals(94, first.getHeight(), 0.01);
		// A centre is half a cell in from the grid's corner (64 / 2 = 32, 94 / 2 = 47); the last
		// cell adds two widths and one height: 128 + 32 = 160 and 94 + 47 = 141.
		assertEquals(grid.getLeft() + 32, first.getX(), 0.01);
		assertEquals(grid.getTop() + 47, first.getY(), 0.01);
		assertEquals(grid.getLeft() + 160, last.getX(), 0.01);
		assertEquals(grid.getTop() + 141, last.getY(), 0.01);

		List<String> taps = new ArrayList<>();
		grid.setEventTouchCell((ob, count, movV, movH) -> taps.add(ob.getNumber() + ":" + count + ":" + movV + ":" + movH));
		TouchHelper.tap(first);
		TouchHelper.tap(last);
		// The second tap has count 2 and carries its offset from the first selected cell: rows 2 -
		// 1 = 1 and columns 3 - 1 = 2.
		assertEquals(Arrays.asList("1:1:0:0", "6:2:1:2"), taps);
		assertSame(first, grid.getGridObjectAction(1));
		assertSame(last, grid.getGridObjectAction(2));
		// Clearing the selection makes the next tap count 1 again, with no offset.
		grid.cancelAction();
		TouchHelper.tap(second);
		assertEquals("2:1:0:0", taps.get(2));

		float firstX = first.getX();
		float secondX = second.getX();
		// The swap exchanges grid slots, object and sprite positions and numbers, and empties the
		// first selection slot.
		grid.exchangeObject(first, second, true);
		assertSame(second, grid.getGridObject(1, 1));
		assertSame(first, grid.getGridObject(2, 1));
		assertEquals(secondX, first.getX(), 0.01);
		assertEquals(firstX, second.getX(), 0.01);
		assertEquals(secondX, first.getMySprite().getX(), 0.01);
		assertEquals(2, first.getNumber());
		assertEquals(1, second.getNumber());
		assertNull(grid.getGridObjectAction(1));

		// Moving the grid keeps the exchange.
		grid.setX(grid.getX() + 10);
		assertSame(second, grid.getGridObject(1, 1));
		assertEquals(2, first.getNumber());
		// The moved cell follows the grid's 10 unit shift from its new slot.
		assertEquals(secondX + 10, first.getX(), 0.01);
	}
}
