/*
 * Raises grid cell values with random circular bumps that fade from centre to rim, stamping
 * circles until their summed area reaches a fixed budget. generate picks each circle into the
 * shared current-circle fields and then runs consume over every cell, so those fields must be set
 * before each forEach pass.
 */
package com.fentania.survival.util;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.github.czyzby.noise4j.map.Grid;
import com.github.czyzby.noise4j.map.generator.AbstractGenerator;
import com.github.czyzby.noise4j.map.generator.Generator;

public class CircleGenerator extends AbstractGenerator implements Grid.CellConsumer {
	int currentCircleRadius, currentCircleX, currentCircleY, area = 0;
	private int circleRadiusMin, circleRadiusMax, numCircles;
	private Interpolation interpolation;

	public CircleGenerator () {
		interpolation = Interpolation.pow2Out;
		setMode(Generator.GenerationMode.REPLACE);
	}

	@Override
	public void generate (final Grid grid) {
		// Zero means unset, so a grid 200 cells wide gets radii from 20 to 50.
		if(circleRadiusMin == 0){
			circleRadiusMin = grid.getWidth()/10;
		}
		if(circleRadiusMax == 0){
			circleRadiusMax = grid.getWidth()/4;
		}
		if(numCircles == 0){
			numCircles = 9;
		}
		// The stop condition is the accumulated area, not numCircles; each call starts from none.
		area = 0;
		while (area < 300000) {
			currentCircleRadius = MathUtils.random(circleRadiusMin, circleRadiusMax);
			// Centres stay at least one radius from each edge, so the whole circle fits in the
			// grid.
			currentCircleX = MathUtils.random(currentCircleRadius, grid.getWidth()-currentCircleRadius);
			currentCircleY = MathUtils.random(currentCircleRadius, grid.getHeight()-currentCircleRadius);
			// The compound assignment narrows to int, so a circle of radius 20 adds 1256.
			area += (Math.PI*(currentCircleRadius*currentCircleRadius));
			grid.forEach(this);
		}
	}

	@Override
	public boolean consume (final Grid grid, final int x, final int y, final float value) {
		int distFromCenterX = Math.abs(currentCircleX-x);
		int distFromCenterY = Math.abs(currentCircleY-y);
		float distFromCenter = (float) Math.sqrt(distFromCenterX*distFromCenterX + distFromCenterY*distFromCenterY);
		if(distFromCenter <= currentCircleRadius){
			// The weight is 1 at the centre, 0.25 at half the radius and 0 on the rim, going from
			// 1 to 0.
			float lerp = MathUtils.clamp(interpolation.apply(1f, 0f, distFromCenter/currentCircleRadius), 0f, 1f);
			// Bumps add to what earlier circles left, and the clamp makes overlaps stop at 1.
			modifyCell(grid, x, y, MathUtils.clamp(value+lerp, 0f, 1f));
		}
		// Returning false lets forEach go on to every cell.
		return false;
	}

	public void setInterpolation (final Interpolation interpolation) {
		this.interpolation = interpolation;
	}

	public void setNumCircles(int numCircles){
		this.numCircles = numCircles;
	}

	public void setCircleRadiusMin(int circleRadiusMin){
		this.circleRadiusMin = circleRadiusMin;
	}

	public void setCircleRadiusMax(int circleRadiusMax){
		this.circleRadiusMax = circleRadiusMax;
	}
}
