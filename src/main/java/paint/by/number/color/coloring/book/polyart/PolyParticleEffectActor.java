/*
 * Wraps a libGDX ParticleEffect as a scene2d Actor, so a Stage advances it by delta in act and
 * draws it with the stage's batch. draw ignores the actor's position, color and parentAlpha, so
 * the effect is placed by its own settings; start begins emission.
 */
package paint.by.number.color.coloring.book.polyart;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class PolyParticleEffectActor extends Actor
{
    public ParticleEffect particleEffect;

    public PolyParticleEffectActor(ParticleEffect particleEffect)
    {
        this.particleEffect = particleEffect;
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        particleEffect.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        particleEffect.draw(batch);
    }

    public ParticleEffect getParticleEffect()
    {
        return particleEffect;
    }

    public void setParticleEffect(ParticleEffect particleEffect)
    {
        this.particleEffect = particleEffect;
    }

    public void start()
    {
        particleEffect.start();
    }
}
