/*
 * Drops random raindrops on the water: when enabled, it waits a random interval, then casts a ray
 * through a random screen pixel onto the water plane and disturbs the grid where it lands.
 */
package com.valnevo.note8;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Intersector;

import java.util.Random;

public class RippleSpawner
{
private float interval, elapsed;
private Random random = new Random();

private float randomBetween(float min, float max)
{
	return random.nextFloat() * (max - min) + min;
}

public void update(float deltaTime, WaterSimulation water, PerspectiveCamera camera)
{
	if(!Settings.rainDrops)
		return;

	// Both fields start at 0, so the first enabled call drops at once.
	if(elapsed < interval)
	{
		elapsed += deltaTime;
	}
	else
	{
		elapsed = 0;
		// The next wait is drawn from 0 up to dropsIntensity seconds; 0.46 gives an average of
		// 0.23.
		interval = randomBetween(0, Settings.dropsIntensity);
		Intersector.intersectRayPlane(camera.getPickRay(random.nextInt(LiveWallpaper.screenWidth), 
				random.nextInt(LiveWallpaper.screenHeight)), water.plane, water.hitPoint);	
		water.disturb(water.hitPoint);
	}
}
}
