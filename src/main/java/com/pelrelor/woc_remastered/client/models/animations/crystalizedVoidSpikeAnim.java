/*
 * Defines two keyframe animations for three parts named spike1, spike2 and spike3, all on the same
 * channel target. In rise, each spike starts at -20 on the second component with a 5-unit side
 * offset: +5 on the first component for spike1, -5 on it for spike2, and -5 on the third for
 * spike3. Each spike moves to about zero by 0.5, holds until 0.75 and returns to its start at
 * 1.75. waiting holds every spike at that same start.
 */
package com.pelrelor.woc_remastered.client.models.animations;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

public class crystalizedVoidSpikeAnim {
	/**
	 * The 0.5 and 0.75 keyframes carry equal values, so the spikes pause between them, and the
	 * 1.75 keyframe copies the 0.0 one, so the animation ends where it began. During the pause
	 * spike2 rests at 1 rather than 0 on the second component, one unit off from the other two.
	 */
	public static final AnimationDefinition rise = AnimationDefinition.Builder.m_232275_(1.75F)
		.m_232279_("spike1", new AnimationChannel(AnimationChannel.Targets.f_232250_,
			new Keyframe(0.0F, KeyframeAnimations.m_253126_(5.0F, -20.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
			new Keyframe(0.5F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
			new Keyframe(0.75F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
			new Keyframe(1.75F, KeyframeAnimations.m_253126_(5.0F, -20.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
		))
		.m_232279_("spike2", new AnimationChannel(AnimationChannel.Targets.f_232250_,
			new Keyframe(0.0F, KeyframeAnimations.m_253126_(-5.0F, -20.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
			new Keyframe(0.5F, KeyframeAnimations.m_253126_(0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
			new Keyframe(0.75F, KeyframeAnimations.m_253126_(0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
			new Keyframe(1.75F, KeyframeAnimations.m_253126_(-5.0F, -20.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
		))
		.m_232279_("spike3", new AnimationChannel(AnimationChannel.Targets.f_232250_,
			new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, -20.0F, -5.0F), AnimationChannel.Interpolations.f_232229_),
			new Keyframe(0.5F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
			new Keyframe(0.75F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
			new Keyframe(1.75F, KeyframeAnimations.m_253126_(0.0F, -20.0F, -5.0F), AnimationChannel.Interpolations.f_232229_)
		))
		.m_232282_();

	/**
	 * Each channel has identical keyframes at 0.0 and 1.0, so nothing moves across the span. The
	 * values equal rise's first and last keyframes, so swapping between the two animations at
	 * those points shows no jump.
	 */
	public static final AnimationDefinition waiting = AnimationDefinition.Builder.m_232275_(1.0F)
		.m_232279_("spike1", new AnimationChannel(AnimationChannel.Targets.f_232250_,
			new Keyframe(0.0F, KeyframeAnimations.m_253126_(5.0F, -20.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
			new Keyframe(1.0F, KeyframeAnimations.m_253126_(5.0F, -20.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
		))
		.m_232279_("spike2", new AnimationChannel(AnimationChannel.Targets.f_232250_,
			new Keyframe(0.0F, KeyframeAnimations.m_253126_(-5.0F, -20.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
			new Keyframe(1.0F, KeyframeAnimations.m_253126_(-5.0F, -20.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
		))
		.m_232279_("spike3", new AnimationChannel(AnimationChannel.Targets.f_232250_,
			new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, -20.0F, -5.0F), AnimationChannel.Interpolations.f_232229_),
			new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, -20.0F, -5.0F), AnimationChannel.Interpolations.f_232229_)
		))
		.m_232282_();
}
